/*
 * Shows when the account will be deleted and ends the game from its button. On create it posts
 * MKAccountCancelTimeMethod with the stored uuid and token, and turns the returned seconds into a
 * local date. The handler is a plain one, so no loading dialog appears, and a failed request
 * leaves the text as the layout set it. The button finishes the screen first and then calls the
 * init listener's exitAppCallBack.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Says when the account will be deleted. Its button ends the game.
 */
public class MKAccountCancelCompleteActivity extends MKBaseActivity {

    private Context mContext;
    /**
     * Filled in by getCancelTime once the answer arrives.
     */
    private TextView mk_account_cancel_complete_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_complete_activity"));
        mContext = this;
        mk_account_cancel_complete_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_complete_tv"));
        findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_complete_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() comes first, so the screen closes even when no init listener is set.
                finish();
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                }
            }
        });
        // Requested in onCreate, so each new visit to the screen asks the server again.
        getCancelTime();
    }

    private void getCancelTime() {
        MKAccountCancelTimeMethod method = new MKAccountCancelTimeMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        method.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getCancelTime:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A missing error key reads as 0 here and is taken as success.
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    // cancel_time is seconds left
                    long deleteAt = System.currentTimeMillis() + jsonObject.getJSONObject("data").getLong("cancel_time") * 1000;
                    // For example, a cancel_time of 86400 gives a moment one day after the device
                    // clock's now, formatted as yyyy-MM-dd HH:mm in the default locale and placed
                    // into the string resource's format.
                    mk_account_cancel_complete_tv.setText(getString(MKResourceUtil.getString(mContext, "mk_account_cancel_complete_tv"),
                            new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(deleteAt))));
                } catch (JSONException e) {
                    // Thrown when data or cancel_time is missing or not a number; the text then
                    // keeps the value the layout set.
                    e.printStackTrace();
                }
            }
        });
    }
}
