/*
 * Request that carries only open_id as its form field, signed with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKEmailLoginCheckMethod extends MKBaseMethod {

    public String open_id;

    public MKEmailLoginCheckMethod() {
        super(MKConstants.HTTP_EMAIL_LOGIN_CHECK, MKConstants.MK_LOGIN_KEY);
    }
}
