/*
 * Request with no fields of its own, posted to the path HTTP_GET_TIME.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKTimeMethod extends MKBaseMethod {

    public MKTimeMethod() {
        super(MKConstants.HTTP_GET_TIME, MKConstants.MK_LOGIN_KEY);
    }
}
