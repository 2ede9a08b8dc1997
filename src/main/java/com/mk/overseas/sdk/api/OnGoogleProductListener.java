/*
 * Callback that receives the whole product list as one single String.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleProductListener {
    void productCallback(String productList);
}
