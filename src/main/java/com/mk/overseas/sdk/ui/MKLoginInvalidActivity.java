package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Says the session is no longer valid. Logging in again goes through the switch-account screen;
 * this screen stays hidden below it until that login closes all screens.
 */
public class MKLoginInvalidActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity"));
        findViewById(MKResourceUtil.getId(this, "mk_login_invalid_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKOverseasSDK.getInstance().setLoginInvaildIn(true);
                hide();
                MKOverseasSDK.getInstance().goSwitchAccountActivity();
            }
        });
    }
}
