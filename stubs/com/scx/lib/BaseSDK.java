// Stand-in for the scx game framework's common adapter base: the otherInfo key/value map the
// game and the adapter share, and the lifecycle hooks LibMain forwards (they do nothing here).
package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSDK {
    private final Map<String, String> otherInfo = new HashMap<>();

    /**
     * A key that was never set reads as "".
     */
    public String getOtherInfo(String key) {
        String value = otherInfo.get(key);
        return value == null ? "" : value;
    }

    public void setOtherInfo(String key, String value) {
        otherInfo.put(key, value);
    }

    /**
     * Reports to the game as GameApplication.OnUnityMessage("name|value").
     */
    protected static void notifyGame(String name, String value) {
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", name + "|" + value);
    }

    public void onCreate(Bundle savedInstanceState, Activity act) {
    }

    public void prepare() {
    }

    public void onStart(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onPause(Activity act) {
    }

    public void onStop(Activity act) {
    }

    public void onDestroy(Activity act) {
    }

    public void finish(Activity act) {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
    }

    public void onConfigurationChanged(Configuration newConfig, Activity act) {
    }

    public void onWindowFocusChanged(boolean hasFocus, Activity act) {
    }

    public void onBackPressed(Activity act) {
    }
}
