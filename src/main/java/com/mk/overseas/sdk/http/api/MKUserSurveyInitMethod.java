/*
 * Has the same three fields as the other survey requests, posted to HTTP_USER_SURVEY_INIT with the
 * login key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKUserSurveyInitMethod extends MKBaseMethod {

    public String server_id;
    public String role_id;
    public String uuid;

    public MKUserSurveyInitMethod() {
        super(MKConstants.HTTP_USER_SURVEY_INIT, MKConstants.MK_LOGIN_KEY);
    }
}
