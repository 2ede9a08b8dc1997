/*
 * Reports a restored subscription. receipt_data, uuid and token come from its own fields, and
 * server_id and role_id come from an MKGoogleRecoverInfo.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKHttpUtil;

import java.util.HashMap;

public class MKGooglePayRecoverOrderMethod extends MKBaseMethod {

    public String receipt_data;
    public String uuid;
    public String token;

    public MKGooglePayRecoverOrderMethod() {
        super(MKConstants.HTTP_GOOGLE_SUBS_RECOVER, MKConstants.MK_PAY_SECRET);
    }

    /**
     * Reports a restored subscription receipt for the given role.
     */
    public void postGoogleRecoverOrder(MKGoogleRecoverInfo recoverInfo, MKAsyncHttpResponseHandler handler) {
        // Only these two ids go into the extra map; null ids are put in as null.
        HashMap<String, String> google = new HashMap<>();
        google.put("server_id", recoverInfo.getServer_id());
        google.put("role_id", recoverInfo.getRole_id());
        // Signed with the value under MK_PAY_SECRET, not the login key.
        send(MKHttpUtil.makePostGoogleData(google, fields(), secret()), handler);
    }
}
