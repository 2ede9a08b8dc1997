/*
 * Shows how long remains before a pending account deletion and lets the user withdraw it. On
 * creation it reads the stored uuid and token, posts the time request and writes the returned
 * seconds into the tip text. The withdraw button posts the cancel-delete request with the same two
 * credentials. When that request returns error code 0, the SDK's user-center refresh listener, if
 * one is set, gets refreshUI(1) and the screen closes. A nonzero code or a reply that cannot be
 * parsed leaves the screen open with no message.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelDeleteMethod;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pending deletion and its time left. Withdrawing it keeps the account and refreshes the user
 * center.
 */
public class MKAccountCancelTipActivity extends MKBaseActivity {

    private Context mContext;
    private TextView mk_account_cancel_tip_time_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_tip_activity"));
        mContext = this;
        mk_account_cancel_tip_time_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_tip_time_tv"));
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_withdraw_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap that comes soon after the first is dropped, so one press cannot
                // post two withdraw requests.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                cancelDelete();
            }
        });
        // The time request starts as soon as the screen is built. Until its reply arrives, the
        // label keeps whatever text the layout gives it.
        getCancelTime();
    }

    private void getCancelTime() {
        MKAccountCancelTimeMethod method = new MKAccountCancelTimeMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        // Only onSuccess is overridden here, so a network failure leaves the time label as the
        // layout set it, with no message.
        method.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getCancelTime:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A nonzero error code returns without touching the label.
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    // seconds left, shown as hours:minutes:seconds like the user center's countdown
                    long left = jsonObject.getJSONObject("data").getLong("cancel_time");
                    // Worked example with 90061 seconds left: 90061 / 3600 = 25 hours, 90061 %
                    // 3600 = 61 gives 1 minute, and 90061 % 60 = 1 second. The hours are not
                    // wrapped at 24.
                    mk_account_cancel_tip_time_tv.setText(getString(MKResourceUtil.getString(mContext, "mk_account_cancel_tip_time_tv"),
                            left / 3600, left % 3600 / 60, left % 60));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void cancelDelete() {
        MKAccountCancelDeleteMethod method = new MKAccountCancelDeleteMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        method.post(new MKLoadingHandler(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "cancelDelete:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    // The listener is checked for null because the SDK holds no user-center
                    // refresh listener until one is set.
                    if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                    }
                    // The screen closes only after a successful withdrawal. On any error code it
                    // stays open so the user can try again.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed request shows the general network-error toast and keeps the screen
                // open.
                MKOverseasSDK.getInstance().mkToast(mContext, getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }
}
