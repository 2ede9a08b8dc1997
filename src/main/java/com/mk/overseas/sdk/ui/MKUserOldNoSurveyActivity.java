/*
 * A message screen whose close icon finishes it. It reads no extras and calls no SDK methods.
 */
package com.mk.overseas.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Says that the role has completed no survey yet.
 */
public class MKUserOldNoSurveyActivity extends MKBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_old_no_survey_activity"));
        findViewById(MKResourceUtil.getId(this, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the platform finish() rather than the base class's close().
                finish();
            }
        });
    }
}
