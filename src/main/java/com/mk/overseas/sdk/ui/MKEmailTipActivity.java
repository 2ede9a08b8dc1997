/*
 * Shows one of two tips, chosen by the tip_type extra, and closes when its button is pressed. Type
 * 1 puts the stored email_account into its text.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

/**
 * Email tips: tip_type 0 helps when no code arrives, 1 says the account already has its email
 * bound.
 */
public class MKEmailTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_tip_activity"));
        TextView tipTv = (TextView) findViewById(MKResourceUtil.getId(this, "mk_email_tip_tv"));
        // Any value other than 1, and a missing extra, which defaults to 0, gives the no-code tip.
        if (getIntent().getIntExtra("tip_type", 0) == 1) {
            // The address comes from shared preferences, not from the intent, so whatever
            // email_account holds is what appears in the text.
            String email_account = (String) MKSharedPreferencesUtil.getParam(this, "email_account", "");
            tipTv.setText(getString(MKResourceUtil.getString(this, "mk_email_tip_binded_tv"), email_account));
        } else {
            tipTv.setText(getString(MKResourceUtil.getString(this, "mk_email_tip_no_code_tv")));
        }
        findViewById(MKResourceUtil.getId(this, "mk_email_tip_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
