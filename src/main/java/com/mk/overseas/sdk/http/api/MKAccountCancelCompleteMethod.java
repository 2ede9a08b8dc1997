/*
 * Posted by the last-warning screen with the stored uuid and token; success opens the complete
 * screen.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

public class MKAccountCancelCompleteMethod extends MKBaseMethod {

    public String uuid;
    public String token;

    public MKAccountCancelCompleteMethod() {
        super(MKConstants.HTTP_GET_ACCOUNT_CANCEL_COMPLETE, MKConstants.MK_LOGIN_KEY);
    }
}
