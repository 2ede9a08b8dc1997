// Stand-in for the Unity engine's UnityPlayer: the view that hosts the game. There is no engine
// behind it; messages sent to the game are written to the log.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
    }

    /**
     * Writes "obj.method: msg" to the log under the tag "Unity", which is how a try or a test
     * sees what reached the game.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i(TAG, obj + "." + method + ": " + msg);
    }

    public void newIntent(Intent intent) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * The engine takes every input event it is given.
     */
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
