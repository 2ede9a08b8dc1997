/*
 * Login request with open_id, token, type and psd; only the fields set before posting are sent.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKThreadLoginMethod extends MKBaseMethod {

    public String open_id;
    public String token;
    public String type;
    public String psd;

    public MKThreadLoginMethod() {
        super(MKConstants.HTTP_THREAD_LOGIN, MKConstants.MK_LOGIN_KEY);
    }
}
