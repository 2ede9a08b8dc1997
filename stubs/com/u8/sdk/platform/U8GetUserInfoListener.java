// Stand-in for the U8 channel layer's U8GetUserInfoListener: the answer to a user-info request.
package com.u8.sdk.platform;

public interface U8GetUserInfoListener {
    void onGetUserInfoSuccess(String userInfo);

    void onGetUserInfoFail();
}
