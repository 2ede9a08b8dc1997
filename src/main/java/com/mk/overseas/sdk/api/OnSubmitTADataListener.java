/*
 * Callback that receives an int type, an event name and its JSON data.
 */
package com.mk.overseas.sdk.api;

import org.json.JSONObject;

public interface OnSubmitTADataListener {
    void submitTAUserInfo(int type, String eventName, JSONObject data);
}
