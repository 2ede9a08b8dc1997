/*
 * Sends server_id, role_id and uuid only; it has no token field.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKUserOldSurveyMethod extends MKBaseMethod {

    public String server_id;
    public String role_id;
    public String uuid;

    public MKUserOldSurveyMethod() {
        super(MKConstants.HTTP_USER_OLD_SURVEY, MKConstants.MK_LOGIN_KEY);
    }
}
