/*
 * Login request that sends a saved uuid and token as form fields, signed with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKAutoLoginMethod extends MKBaseMethod {

    public String uuid;
    public String token;

    public MKAutoLoginMethod() {
        super(MKConstants.HTTP_TOKEN_LOGIN, MKConstants.MK_LOGIN_KEY);
    }
}
