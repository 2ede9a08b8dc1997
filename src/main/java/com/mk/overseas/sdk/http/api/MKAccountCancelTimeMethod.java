/*
 * The complete screen posts this with the stored uuid and token and reads data.cancel_time.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKAccountCancelTimeMethod extends MKBaseMethod {

    public String uuid;
    public String token;

    public MKAccountCancelTimeMethod() {
        super(MKConstants.HTTP_GET_ACCOUNT_CANCEL_TIME, MKConstants.MK_LOGIN_KEY);
    }
}
