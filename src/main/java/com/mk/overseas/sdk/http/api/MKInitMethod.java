/*
 * Request with no fields of its own, signed with the value under MK_LOGIN_KEY.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKInitMethod extends MKBaseMethod {

    public MKInitMethod() {
        super(MKConstants.HTTP_SETTING_INIT, MKConstants.MK_LOGIN_KEY);
    }
}
