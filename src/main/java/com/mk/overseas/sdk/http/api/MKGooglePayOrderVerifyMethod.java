/*
 * Sends a purchase receipt with its signature, the order ids, the user and the pay status to the
 * server, signed with the pay secret.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKHttpUtil;

public class MKGooglePayOrderVerifyMethod extends MKBaseMethod {

    public String receipt_data;
    public String receipt_signature;
    public String order_token;
    public String order_id;
    public String uuid;
    public String token;
    public String pay_time;
    public String status;
    public String user_name;
    public String server_id;

    public MKGooglePayOrderVerifyMethod() {
        super(MKConstants.HTTP_GOOGLE_ORDER_VERIFY, MKConstants.MK_PAY_SECRET);
    }

    /**
     * Sends the purchase receipt for the server's check.
     */
    public void postOrder(MKAsyncHttpResponseHandler handler) {
        // Passes null as the extra map, so only the public fields set on this object reach
        // makePostGoogleData.
        send(MKHttpUtil.makePostGoogleData(null, fields(), secret()), handler);
    }
}
