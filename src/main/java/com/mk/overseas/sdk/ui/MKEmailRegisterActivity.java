/*
 * Collects an email address for registering (activityState 0) or binding (any other state); the
 * title text follows the same test. A well-formed address is posted to the server to check whether
 * an account already uses it. A free address hides this screen and opens the code screen for that
 * address. An address already in use leads to the password bind screen when the state is exactly
 * 1; in any other state it shows the "account exists" message.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailLoginCheckMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 邮箱注册/绑定: takes the address, checks whether an account has it, then asks for a code. When
 * binding (activityState 1), an address that has an account goes to the password bind screen.
 */
public class MKEmailRegisterActivity extends MKBaseActivity {

    private Context mContext;
    private EditText et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_account_input_activity"));
        mContext = this;
        et_email = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email"));
        TextView mk_email_title_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_title_tv"));
        // Only state 0 gets the register title. Every other state, not only 1, gets the bind
        // title.
        if (MKOverseasSDK.getInstance().getActivityState() == 0) {
            mk_email_title_tv.setText(getString(MKResourceUtil.getString(mContext, "mk_email_register_title_tv")));
        } else {
            mk_email_title_tv.setText(getString(MKResourceUtil.getString(mContext, "mk_email_bind_title_tv")));
        }
        findViewById(MKResourceUtil.getId(mContext, "mk_back_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(mContext, "mk_email_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                String account = et_email.getText().toString().trim();
                // The same address pattern as the login and retrieve screens, so an address
                // accepted here is also accepted there.
                if (Pattern.compile(regex).matcher(account).matches()) {
                    checkEmailAccount(account);
                } else {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"))).show();
                }
            }
        });
    }

    private void checkEmailAccount(final String open_id) {
        MKEmailLoginCheckMethod method = new MKEmailLoginCheckMethod();
        method.open_id = open_id;
        method.post(new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "checkEmailAccount:" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Any nonzero error code is shown as an invalid address, using the same
                    // message as a failed pattern check.
                    if (obj.optInt("error") != 0) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"))).show();
                    } else if (obj.getJSONObject("data").optInt("is_exist") == 0) {
                        // This screen is hidden rather than finished, so it shows again when the
                        // code screen closes.
                        hide();
                        MKOverseasSDK.getInstance().goEmailCodeActivity(open_id);
                    } else if (MKOverseasSDK.getInstance().getActivityState() == 1) {
                        //已有账号的邮箱用密码绑定
                        finish();
                        // The bind flag is set before the bind screen opens. This screen has
                        // already finished, so going back from the bind screen does not return
                        // here.
                        MKOverseasSDK.getInstance().setEmailAccountBinded(true);
                        MKOverseasSDK.getInstance().goEmailAccountBindActivity();
                    } else {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_exist_tv"))).show();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed, such as one without a data object, shows the
                    // network-error toast.
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }
}
