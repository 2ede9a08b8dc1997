/*
 * Lists the open surveys from arrays that the SDK singleton holds. Row i reads url i, time i and
 * gift list i, up to getUserSurveyNum rows. The history link asks the SDK for completed surveys
 * through getUserOldSurvey and does not wait for the result. giftText is shared with the
 * completed-survey list.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * The open surveys that getUserSurvey fetched: one row per survey with its time left and gift
 * counts. A row opens its survey page in the browser.
 */
public class MKUserSurveyActivity extends MKBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_survey_activity"));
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
        //满意度调查历史
        findViewById(MKResourceUtil.getId(mContext, "mk_user_old_survey_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().getUserOldSurvey();
            }
        });

        LinearLayout surveyLl = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_ll"));
        final String[] urls = MKOverseasSDK.getInstance().getUserSurveyUrl();
        String[] times = MKOverseasSDK.getInstance().getUserSurveyTime();
        // Each time string must parse as a whole number of seconds, or Long.parseLong throws
        // NumberFormatException and the screen fails to build. For example, 93784 seconds splits
        // into 1 day, 2 hours, 3 minutes and 4 seconds for the format's four arguments.
        for (int i = 0; i < MKOverseasSDK.getInstance().getUserSurveyNum(); i++) {
            View item = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_user_survey_item"), surveyLl, false);
            // countdown: seconds left until the survey closes
            long left = Long.parseLong(times[i]);
            ((TextView) item.findViewById(MKResourceUtil.getId(mContext, "mk_survey_time_tv"))).setText(getString(
                    MKResourceUtil.getString(mContext, "mk_user_survey_time_tv"),
                    left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60));
            ((TextView) item.findViewById(MKResourceUtil.getId(mContext, "mk_survey_gift_tv"))).setText(getString(
                    MKResourceUtil.getString(mContext, "mk_user_survey_gift_tv"),
                    giftText(MKOverseasSDK.getInstance().getGiftNum().get(i))));
            // Each row captures its own final copy of its URL, so tapping row i opens url i.
            final String url = urls[i];
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL goes to the SDK's openBrowser together with this screen as the
                    // context.
                    MKOverseasSDK.getInstance().openBrowser(mContext, url);
                }
            });
            surveyLl.addView(item);
        }
    }

    /**
     * The gift counts of one survey, e.g. "x100  x2".
     */
    static String giftText(String[] giftNum) {
        // The separator goes before every count except the first, decided by whether anything has
        // been written yet. An empty array returns an empty string.
        StringBuilder text = new StringBuilder();
        for (String num : giftNum) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append("x").append(num);
        }
        return text.toString();
    }
}
