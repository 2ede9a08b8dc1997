// Stand-in for the U8 channel layer's OnFirebasePushListener: the push token and push messages.
package com.u8.sdk.ad;

public interface OnFirebasePushListener {
    void firebaseToken(String token);

    void firebasePushMsg(String message);
}
