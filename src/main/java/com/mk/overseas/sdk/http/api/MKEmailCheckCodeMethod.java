/*
 * Request that sends open_id and token as form fields, signed with the value under MK_LOGIN_KEY.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKEmailCheckCodeMethod extends MKBaseMethod {

    public String open_id;
    public String token;

    public MKEmailCheckCodeMethod() {
        super(MKConstants.HTTP_EMAIL_CHECK_CODE, MKConstants.MK_LOGIN_KEY);
    }
}
