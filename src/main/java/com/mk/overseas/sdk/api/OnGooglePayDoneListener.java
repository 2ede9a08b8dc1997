/*
 * Callback that receives an int result code together with the order's info.
 */
package com.mk.overseas.sdk.api;

import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;

public interface OnGooglePayDoneListener {
    void payDoneCallBack(int code, MKGoogleOrderInfo orderInfo);
}
