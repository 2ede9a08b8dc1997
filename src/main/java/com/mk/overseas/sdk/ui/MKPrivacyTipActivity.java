package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Says the policy must be accepted to play. Going back closes it, and the policy screen below
 * shows again.
 */
public class MKPrivacyTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_privacy_tip_activity"));
        findViewById(MKResourceUtil.getId(this, "mk_privacy_tip_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
