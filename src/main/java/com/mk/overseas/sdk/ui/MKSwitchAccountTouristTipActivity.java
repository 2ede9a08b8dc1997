/*
 * Offers three buttons. Close finishes the screen. Continue opens the switch-account screen and
 * bind opens the bind-account screen, and each of them then finishes this tip so it does not stay
 * behind in the back stack.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 切换到游客提示: warns a guest that switching leaves the guest account. Go on to the switch
 * screen, or bind the guest account first.
 */
public class MKSwitchAccountTouristTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity"));
        findViewById(MKResourceUtil.getId(this, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(this, "mk_switch_account_tourist_continue_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastDoubleClick returns true the tap is dropped, so repeated taps do not
                // open the next screen more than once.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The next screen is requested before finish(), so this tip stays in place until
                // that start has been issued.
                MKOverseasSDK.getInstance().goSwitchAccountActivity();
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(this, "mk_switch_account_tourist_bind_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goBindAccountActivity();
                finish();
            }
        });
    }
}
