/*
 * Request that sends uuid and token as form fields, signed with the value under MK_LOGIN_KEY.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKAccountCancelDeleteMethod extends MKBaseMethod {

    public String uuid;
    public String token;

    public MKAccountCancelDeleteMethod() {
        super(MKConstants.HTTP_GET_ACCOUNT_CANCEL_DELETE, MKConstants.MK_LOGIN_KEY);
    }
}
