// Stand-in for the scx game framework's LibMain: the host activity's entry points, each passed on
// to the adapters registered with SDKCenter.
package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public final class LibMain {
    private LibMain() {
    }

    /**
     * Starts the framework for the game's activity, with no adapter registered yet.
     */
    public static void initForUnity(Bundle savedInstanceState, Activity act) {
        SDKCenter.clear();
    }

    /**
     * Creates each registered adapter, then prepares each.
     */
    public static void onCreate(Bundle savedInstanceState, Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onCreate(savedInstanceState, act);
        }
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.prepare();
        }
    }

    public static void onStart(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onStart(act);
        }
    }

    public static void onRestart(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onRestart(act);
        }
    }

    public static void onResume(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onResume(act);
        }
    }

    public static void onPause(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onPause(act);
        }
    }

    public static void onStop(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onStop(act);
        }
    }

    public static void onDestroy(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onDestroy(act);
        }
    }

    public static void finish(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.finish(act);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onActivityResult(requestCode, resultCode, data, act);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults, act);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig, Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onConfigurationChanged(newConfig, act);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onWindowFocusChanged(hasFocus, act);
        }
    }

    public static void onBackPressed(Activity act) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            sdk.onBackPressed(act);
        }
    }
}
