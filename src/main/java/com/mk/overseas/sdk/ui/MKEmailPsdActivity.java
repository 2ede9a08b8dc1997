/*
 * Sets the password for an email account whose code has already been checked. The address and code
 * arrive as intent extras. The button compares the two entries, hashes the first with MD5 and
 * chooses a path from SDK state. In retrieve-password mode it posts the change request. Otherwise
 * state 0 logs in, and any other state binds; both use type 6 and the code. After a successful
 * change it stores the address and plain password, finishes the code and retrieve screens and
 * itself, then calls the email refresh listener.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailChangePsdMethod;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.NoSuchAlgorithmException;

/**
 * 设置密码: the new password twice, then with the checked code: retrieving changes the password
 * and returns to the login or bind screen filled in; otherwise register logs in (activityState 0)
 * or bind binds (activityState 1).
 */
public class MKEmailPsdActivity extends MKBaseActivity {

    private Context mContext;
    private EditText et_email_psd;
    private EditText et_email_psd_again;
    private String email_account;
    private String email_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_psd_input_activity"));
        mContext = this;
        email_account = getIntent().getStringExtra("email_account");
        email_code = getIntent().getStringExtra("email_code");
        et_email_psd = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email_psd"));
        et_email_psd_again = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email_psd_again"));
        findViewById(MKResourceUtil.getId(mContext, "mk_back_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button mk_email_btn = (Button) findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        enableWhenFilled(mk_email_btn, et_email_psd, et_email_psd_again);
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                String psd = et_email_psd.getText().toString().trim();
                // Both entries are trimmed before they are compared, so "abc " and "abc" count as
                // the same password.
                if (!psd.equals(et_email_psd_again.getText().toString().trim())) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_psd_differ_tv"))).show();
                    return;
                }
                try {
                    String md5Psd = MKStringUtils.md5(psd);
                    // The retrieve flag is checked first, so in retrieve mode activityState plays
                    // no part.
                    if (MKOverseasSDK.getInstance().getRetrievePsd()) {
                        // The plain password goes along with the hash because it is saved on
                        // success so the login screen can refill its field.
                        changePsd(psd, md5Psd);
                    } else if (MKOverseasSDK.getInstance().getActivityState() == 0) {
                        MKOverseasSDK.getInstance().goThreadLogin(MKEmailPsdActivity.this, email_account, email_code, 6, md5Psd);
                    } else {
                        MKOverseasSDK.getInstance().goThreadBind(MKEmailPsdActivity.this, email_account, email_code, 6, md5Psd);
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void changePsd(final String psd, String md5Psd) {
        MKEmailChangePsdMethod method = new MKEmailChangePsdMethod();
        // The change request carries the address as open_id and the checked email code as token.
        method.open_id = email_account;
        method.token = email_code;
        method.password = md5Psd;
        method.post(new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "changePsd:" + content);
                try {
                    int error = new JSONObject(content).optInt("error");
                    // Error codes 4 and 12 each pick their own message. Every other nonzero code
                    // shows the general code-error message and keeps the screen open.
                    if (error == 4) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_account_invalid_tv"))).show();
                    } else if (error == 12) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_invalid_tv"))).show();
                    } else if (error != 0) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv"))).show();
                    } else {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_psd_change_success_tv"))).show();
                        //回到密码登录或绑定界面并填入账号密码
                        MKSharedPreferencesUtil.setParam(mContext, "email_account", email_account);
                        MKSharedPreferencesUtil.setParam(mContext, "email_psd", psd);
                        // Only the code and retrieve screens are finished. The login screen was
                        // hidden, not finished, so it comes back to the front and shows again.
                        MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                        MKActivityManager.getAppManager().finishActivity(MKEmailRetrievePsdActivity.class);
                        finish();
                        // The listener is checked for null because none is set unless the login
                        // screen has registered one.
                        if (MKOverseasSDK.getInstance().getOnRefreshEmailBindAccountUIListener() != null) {
                            MKOverseasSDK.getInstance().getOnRefreshEmailBindAccountUIListener().refreshUI();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is reported with the same network-error toast
                    // as a failed request.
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
