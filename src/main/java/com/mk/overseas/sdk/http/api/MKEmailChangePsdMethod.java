/*
 * Sends open_id, token and a new password as form fields, signed with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKEmailChangePsdMethod extends MKBaseMethod {

    public String open_id;
    public String token;
    public String password;

    public MKEmailChangePsdMethod() {
        super(MKConstants.HTTP_EMAIL_CHANGE_PSD, MKConstants.MK_LOGIN_KEY);
    }
}
