/*
 * Sends a third-party login (open_id, third_token, type, password) together with the current uuid
 * and token, signed with the login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKThreadBindMethod extends MKBaseMethod {

    public String open_id;
    public String third_token;
    public String type;
    public String password;
    public String uuid;
    public String token;

    public MKThreadBindMethod() {
        super(MKConstants.HTTP_ACCOUNT_BIND, MKConstants.MK_LOGIN_KEY);
    }
}
