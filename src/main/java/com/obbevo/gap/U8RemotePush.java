package com.obbevo.gap;

import android.util.Log;

import com.scx.lib.RemotePushSDK;

/**
 * Push adapter registered with SDKCenter. The activity hands it the push token once U8 reports
 * one, and it keeps the token in otherInfo under "PushToken" for the game to read.
 */
public class U8RemotePush extends RemotePushSDK {
    private static final String TAG = "Unity";
    private static final String KEY_PUSH_TOKEN = "PushToken";

    public void setToken(String token) {
        Log.i(TAG, "=== U8RemotePush setToken ===");
        setOtherInfo(KEY_PUSH_TOKEN, token);
    }
}
