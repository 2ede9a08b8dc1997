/*
 * Inflates one row per completed survey into mk_user_survey_ll, reading the count, the times and
 * the gift lists from the SDK singleton once at creation; nothing updates the list later. Each row
 * reuses the open-survey item layout. The gift line is built with MKUserSurveyActivity.giftText,
 * and the time string is put as it arrives into its format resource.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * The surveys that the role has completed, with their completion time and gift counts, as
 * getUserOldSurvey fetched them.
 */
public class MKUserOldSurveyActivity extends MKBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_old_survey_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout surveyLl = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_ll"));
        String[] times = MKOverseasSDK.getInstance().getUserOldSurveyTime();
        // The loop bound is getUserOldSurveyNum, not times.length, so the times array and the old
        // gift list must each hold at least that many entries.
        for (int i = 0; i < MKOverseasSDK.getInstance().getUserOldSurveyNum(); i++) {
            // Passing the container with attachToRoot false gives the row layout params from that
            // container; addView below attaches the row.
            View item = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_user_survey_item"), surveyLl, false);
            ((TextView) item.findViewById(MKResourceUtil.getId(mContext, "mk_survey_time_tv"))).setText(getString(
                    MKResourceUtil.getString(mContext, "mk_user_old_survey_time_tv"), times[i]));
            ((TextView) item.findViewById(MKResourceUtil.getId(mContext, "mk_survey_gift_tv"))).setText(getString(
                    MKResourceUtil.getString(mContext, "mk_user_survey_gift_tv"),
                    MKUserSurveyActivity.giftText(MKOverseasSDK.getInstance().getGiftOldNum().get(i))));
            surveyLl.addView(item);
        }
    }
}
