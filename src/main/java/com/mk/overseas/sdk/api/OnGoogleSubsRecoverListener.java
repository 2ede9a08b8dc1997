/*
 * Callback that receives an int result code through OnRestoreCallback.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleSubsRecoverListener {
    void OnRestoreCallback(int code);
}
