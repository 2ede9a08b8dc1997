/*
 * Tells the player that the account is suspended. Four text views are filled from intent extras:
 * the account, time and reason are each put into their own format string resource, and the note is
 * shown as it arrives. The exit button closes this screen and then, through the SDK's init
 * listener, asks the game to exit the app.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKLoginSuspendActivity extends MKBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_login_suspend_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        Intent intent = getIntent();
        ((TextView) findViewById(MKResourceUtil.getId(mContext, "mk_suspend_account_tv"))).setText(getString(MKResourceUtil.getString(mContext, "mk_login_suspend_account"), intent.getStringExtra("suspendAccount")));
        ((TextView) findViewById(MKResourceUtil.getId(mContext, "mk_suspend_time_tv"))).setText(getString(MKResourceUtil.getString(mContext, "mk_login_suspend_time"), intent.getStringExtra("suspendTime")));
        ((TextView) findViewById(MKResourceUtil.getId(mContext, "mk_suspend_reason_tv"))).setText(getString(MKResourceUtil.getString(mContext, "mk_login_suspend_reason"), intent.getStringExtra("suspendReason")));
        ((TextView) findViewById(MKResourceUtil.getId(mContext, "mk_suspend_note_tv"))).setText(intent.getStringExtra("note"));
        findViewById(MKResourceUtil.getId(mContext, "mk_suspend_exit_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // The listener is checked first because one may not have been set; without it,
                // only the screen closes and the app keeps running.
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                }
            }
        });
    }
}
