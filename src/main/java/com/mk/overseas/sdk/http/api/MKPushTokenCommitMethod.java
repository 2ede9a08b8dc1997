/*
 * Sends a device token with the user's uuid and token; the field name deviceToken is used as the
 * form key.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKPushTokenCommitMethod extends MKBaseMethod {

    public String uuid;
    public String token;
    public String deviceToken;

    public MKPushTokenCommitMethod() {
        super(MKConstants.HTTP_PUSH_TOKEN_COMMIT, MKConstants.MK_LOGIN_KEY);
    }
}
