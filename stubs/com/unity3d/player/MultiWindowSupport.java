// Stand-in for the Unity engine's MultiWindowSupport: whether the player runs in a resizable
// window.
package com.unity3d.player;

import android.app.Activity;

public final class MultiWindowSupport {
    private MultiWindowSupport() {
    }

    /**
     * The stand-in engine has no resizable-window mode, so the player follows onPause/onResume.
     */
    public static boolean getAllowResizableWindow(Activity activity) {
        return false;
    }
}
