// Stand-in for the scx game framework's LibMain: the host activity's entry points, each passed on
// to the adapters registered with SDKCenter.
package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.function.Consumer;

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
        each(sdk -> sdk.onCreate(savedInstanceState, act));
        each(sdk -> sdk.prepare());
    }

    public static void onStart(Activity act) {
        each(sdk -> sdk.onStart(act));
    }

    public static void onRestart(Activity act) {
        each(sdk -> sdk.onRestart(act));
    }

    public static void onResume(Activity act) {
        each(sdk -> sdk.onResume(act));
    }

    public static void onPause(Activity act) {
        each(sdk -> sdk.onPause(act));
    }

    public static void onStop(Activity act) {
        each(sdk -> sdk.onStop(act));
    }

    public static void onDestroy(Activity act) {
        each(sdk -> sdk.onDestroy(act));
    }

    public static void finish(Activity act) {
        each(sdk -> sdk.finish(act));
    }

    public static void onNewIntent(Intent intent) {
        each(sdk -> sdk.onNewIntent(intent));
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
        each(sdk -> sdk.onActivityResult(requestCode, resultCode, data, act));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
        each(sdk -> sdk.onRequestPermissionsResult(requestCode, permissions, grantResults, act));
    }

    public static void onConfigurationChanged(Configuration newConfig, Activity act) {
        each(sdk -> sdk.onConfigurationChanged(newConfig, act));
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity act) {
        each(sdk -> sdk.onWindowFocusChanged(hasFocus, act));
    }

    public static void onBackPressed(Activity act) {
        each(sdk -> sdk.onBackPressed(act));
    }

    private static void each(Consumer<BaseSDK> call) {
        for (BaseSDK sdk : SDKCenter.registered()) {
            call.accept(sdk);
        }
    }
}
