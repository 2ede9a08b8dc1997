/*
 * Inflates the restore-success layout and wires its only button to end the screen. It reads no
 * extras and calls no other SDK code.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Says that the subscription was restored. OK closes.
 */
public class MKRecoverSuccessTipActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_recover_success_tip_activity"));
        findViewById(MKResourceUtil.getId(this, "mk_recover_ok_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the platform finish() directly, not the close() that other screens here
                // use.
                finish();
            }
        });
    }
}
