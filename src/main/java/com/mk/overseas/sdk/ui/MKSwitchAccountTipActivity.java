/*
 * Shows one of two messages, chosen by the switch_account_tip extra, and sets what the OK button
 * does to match.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 切换账号提示: switch_account_tip 0 says this account is already logged in, 1 that a new account
 * is now logged in. After a new account, OK closes the SDK's screens left open.
 */
public class MKSwitchAccountTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tip_activity"));
        // A missing extra defaults to 0. Any value other than 1 shows the already-logged-in text,
        // and OK then only closes this screen.
        final int switch_account_tip = getIntent().getIntExtra("switch_account_tip", 0);
        TextView tipTv = (TextView) findViewById(MKResourceUtil.getId(this, "mk_switch_account_tip_tv"));
        if (switch_account_tip == 1) {
            tipTv.setText(getString(MKResourceUtil.getString(this, "mk_switch_account_tip_new_tv")));
        } else {
            tipTv.setText(getString(MKResourceUtil.getString(this, "mk_switch_account_tip_logged_tv")));
        }
        findViewById(MKResourceUtil.getId(this, "mk_switch_account_tip_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switch_account_tip == 1) {
                    // After a new account logs in, every screen in the activity manager's stack is
                    // finished, this one included, not only this tip.
                    MKActivityManager.getAppManager().finishAllActivity();
                } else {
                    finish();
                }
            }
        });
    }
}
