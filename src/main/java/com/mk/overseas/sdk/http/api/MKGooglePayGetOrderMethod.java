/*
 * Creates the server's order for a purchase. postGoogleOrder copies the eight order values into a
 * separate map and gives it, together with the account field, to MKHttpUtil.makePostGoogleData,
 * signed with the value under MK_PAY_SECRET. The result is sent through send() like the other
 * requests.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKHttpUtil;

import java.util.HashMap;

public class MKGooglePayGetOrderMethod extends MKBaseMethod {

    /**
     * The only field of its own, so it is the only value fields() returns; the order's values
     * travel in the separate map.
     */
    public String account;

    public MKGooglePayGetOrderMethod() {
        super(MKConstants.HTTP_GOOGLE_ORDER, MKConstants.MK_PAY_SECRET);
    }

    /**
     * Creates the server's order for the game's purchase.
     */
    public void postGoogleOrder(MKGoogleOrderInfo orderInfo, MKAsyncHttpResponseHandler handler) {
        // Keys match the entity's field names; a getter that returns null puts null into the map.
        HashMap<String, String> google = new HashMap<>();
        google.put("product_id", orderInfo.getProduct_id());
        google.put("product_name", orderInfo.getProduct_name());
        google.put("price", orderInfo.getPrice());
        google.put("game_order_id", orderInfo.getGame_order_id());
        google.put("server_id", orderInfo.getServer_id());
        google.put("role_id", orderInfo.getRole_id());
        google.put("role_name", orderInfo.getRole_name());
        google.put("notify_url", orderInfo.getNotify_url());
        // Skips post() because the order map has to reach makePostGoogleData next to the fields.
        send(MKHttpUtil.makePostGoogleData(google, fields(), secret()), handler);
    }
}
