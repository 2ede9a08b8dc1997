/*
 * Last step of the account deletion flow, opened from the role screen. Its text depends on
 * MKOverseasSDK's role-nodata flag, which the role screen sets from its last answer, so this
 * screen relies on coming after it. Confirm posts MKAccountCancelCompleteMethod with the stored
 * uuid and token. Only an answer whose error reads as 0 opens the complete screen, asks the user
 * center to refresh with type 1 and closes this screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelCompleteMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last warning before the deletion. Confirm asks the server to delete the account and opens
 * the complete screen; close goes back.
 */
public class MKAccountCancelAgainTipActivity extends MKBaseActivity {

    /**
     * Kept so that the anonymous listeners and handlers can pass this activity as a Context.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_again_tip_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        // the warning names the roles only when the role screen found some
        ((TextView) findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_again_tip_tv"))).setText(
                MKResourceUtil.getString(mContext, MKOverseasSDK.getInstance().getRoleNodata()
                        ? "mk_account_cancel_again_tip_nodata_tv" : "mk_account_cancel_again_tip_tv"));
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_confirm_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that MKCommonUtil reports as a fast repeat is dropped, so a double tap
                // does not post the delete request twice.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                accountCancel();
            }
        });
    }

    private void accountCancel() {
        MKAccountCancelCompleteMethod method = new MKAccountCancelCompleteMethod();
        // Read from shared preferences when the user confirms; a missing value defaults to an
        // empty string, which fields() still sends.
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        // MKLoadingHandler keeps its dialog up until onFinish, which runs after the onSuccess or
        // onFailure below.
        method.post(new MKLoadingHandler(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "accountCancel:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optInt gives 0 when error is absent, so such an answer counts as success; a
                    // nonzero error just returns and leaves this screen open without a message.
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    // The complete screen is started before finish(), so the flow moves forward
                    // instead of back.
                    MKOverseasSDK.getInstance().goAccountCancelCompleteActivity();
                    if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                        // 1 is the type the user center receives after a deletion has gone
                        // through.
                        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                    }
                    finish();
                } catch (JSONException e) {
                    // A body that cannot be parsed is only logged, and the screen stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Reached on transport errors and non-200 answers only; the user can tap confirm
                // again.
                MKOverseasSDK.getInstance().mkToast(mContext, getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }
}
