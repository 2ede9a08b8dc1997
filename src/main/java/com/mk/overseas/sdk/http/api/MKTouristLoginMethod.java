/*
 * Login request that sends only device_id, signed with the value under MK_LOGIN_KEY.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKTouristLoginMethod extends MKBaseMethod {

    public String device_id;

    public MKTouristLoginMethod() {
        super(MKConstants.HTTP_TOURIST_LOGIN, MKConstants.MK_LOGIN_KEY);
    }
}
