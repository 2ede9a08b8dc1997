package com.mk.overseas.sdk.http.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mk.overseas.sdk.ui.MKCodeVerifyWeb;
import com.mk.overseas.sdk.util.MKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picture check page's bridge, named jsClassName in the page. The page calls getData (its
 * "callback") with the passed check's JSON {ticket, randstr}, which sends the email code, and
 * closewindow (its "cancelcallback") when the user leaves it. Both close the page.
 */
public class MKJsCodeVerifyWrapperApp {

    public static final String jsClassName = "MKJsCodeVerify";

    private MKCodeVerifyWeb activity;

    public MKJsCodeVerifyWrapperApp(MKCodeVerifyWeb activity, WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void getData(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(data);
                    activity.sendPhoneCode(obj.optString("ticket"), obj.optString("randstr"));
                } catch (JSONException e) {
                    MKLogger.i("MKJsCodeVerify", "getData:" + data);
                }
                activity.close();
            }
        });
    }

    @JavascriptInterface
    public void closewindow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.close();
            }
        });
    }
}
