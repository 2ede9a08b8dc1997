/*
 * Receives one token string through its single callback method.
 */
package com.mk.overseas.sdk.api;

public interface OnFirebaseTokenListener {
    void firebaseToken(String token);
}
