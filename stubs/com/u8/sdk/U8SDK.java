// Stand-in for the U8 channel layer's U8SDK: the channel's device id and lifecycle hooks. The
// channel here is MKOverseasSDK, so the device id is the SDK's; the lifecycle hooks do nothing.
package com.u8.sdk;

import android.content.Intent;

import com.mk.overseas.sdk.MKOverseasSDK;

public final class U8SDK {
    private static final U8SDK INSTANCE = new U8SDK();

    private U8SDK() {
    }

    public static U8SDK getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK's device id; null until U8Platform.init has started the SDK.
     */
    public String getDistinctID() {
        return MKOverseasSDK.getInstance().getAdid();
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
