/*
 * Takes the address for a password reset and checks it against the same pattern the other email
 * screens use. A matching address hides this screen and opens the code screen; no server call
 * happens here. A non-matching address only shows a message.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.regex.Pattern;

/**
 * 找回密码: takes the address, then asks for a code to set a new password.
 */
public class MKEmailRetrievePsdActivity extends MKBaseActivity {

    private Context mContext;
    private EditText et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_retrieve_psd_activity"));
        mContext = this;
        et_email = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email"));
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
                if (Pattern.compile(regex).matcher(account).matches()) {
                    // Hidden rather than finished. MKEmailPsdActivity finishes this screen by
                    // class after a successful password change.
                    hide();
                    MKOverseasSDK.getInstance().goEmailCodeActivity(account);
                } else {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"))).show();
                }
            }
        });
    }
}
