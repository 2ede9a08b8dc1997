/*
 * Sends server_id, role_id and uuid to HTTP_USER_SURVEY, signed with the value under MK_LOGIN_KEY.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKUserSurveyMethod extends MKBaseMethod {

    public String server_id;
    public String role_id;
    public String uuid;

    public MKUserSurveyMethod() {
        super(MKConstants.HTTP_USER_SURVEY, MKConstants.MK_LOGIN_KEY);
    }
}
