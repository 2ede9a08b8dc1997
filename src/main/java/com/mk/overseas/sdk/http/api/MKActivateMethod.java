/*
 * Request with no fields of its own; its form starts empty before MKHttpUtil.makePostData.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKActivateMethod extends MKBaseMethod {

    public MKActivateMethod() {
        super(MKConstants.HTTP_ACTIVA_SDK, MKConstants.MK_LOGIN_KEY);
    }
}
