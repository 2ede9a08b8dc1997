/*
 * Request with open_id plus ticket and randstr, the same two values the picture check page passes
 * to sendPhoneCode.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKEmailGetCodeMethod extends MKBaseMethod {

    public String open_id;
    public String ticket;
    public String randstr;

    public MKEmailGetCodeMethod() {
        super(MKConstants.HTTP_EMAIL_GET_CODE, MKConstants.MK_LOGIN_KEY);
    }
}
