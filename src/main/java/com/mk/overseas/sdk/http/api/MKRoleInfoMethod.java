/*
 * Fetches the account's roles; the role screen posts it and reads data.list from the answer.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKRoleInfoMethod extends MKBaseMethod {

    public String uuid;
    public String token;

    public MKRoleInfoMethod() {
        super(MKConstants.HTTP_GET_ROLE_INFO, MKConstants.MK_LOGIN_KEY);
    }
}
