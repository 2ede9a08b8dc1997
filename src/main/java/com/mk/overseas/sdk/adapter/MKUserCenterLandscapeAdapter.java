/*
 * Drives a landscape user center menu. Row i shows imgs[i] and strList[i], and gameCommList[i]
 * names the row's action (bind, switch, community, survey, cancel or privacy), so the three must
 * be index-aligned, with imgs setting the count. Each bind reads third_login_type from
 * preferences; that value decides the marker on row 0 and where the switch row leads. While
 * isAccountCancel is true, the cancel row counts down from cancelTime seconds as HH:MM:SS and
 * calls the init listener's exitAppCallBack at the end. The owner sets both fields, then calls
 * refreshUI, and cancelTimer stops the countdown.
 */
package com.mk.overseas.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

public class MKUserCenterLandscapeAdapter extends BaseAdapter {
    private int[] imgs;
    /**
     * When true, the cancel row shows the countdown and its click opens goAccountCancelTipActivity
     * instead of goAccountCancelPriActivity.
     */
    public Boolean isAccountCancel = false;
    private Context mContext;
    private String[] strList;
    /**
     * Seconds left in the countdown. It must be non-null whenever isAccountCancel is true, because
     * it is unboxed and multiplied by 1000.
     */
    public Long cancelTime ;
    /**
     * Refreshed from preferences on every getView and read later by the switch row's click
     * handler.
     */
    private int loginType;
    /**
     * Shared by all rows; only the most recently started countdown is kept here.
     */
    private CountDownTimer countDownTimer;
    private ArrayList<String> gameCommList;

    public MKUserCenterLandscapeAdapter(Context context, int[] imgs, String[] strList, ArrayList<String> gameCommList) {
        this.imgs = imgs;
        this.strList = strList;
        this.gameCommList = gameCommList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void refreshUI() {
        notifyDataSetChanged();
    }

    /**
     * Does nothing when no countdown has been started.
     */
    public void cancelTimer() {
        if (countDownTimer == null) {
            return;
        }
        countDownTimer.cancel();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        MKLogger.i("MKOverseasSDK", "getView:" + position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_center_landscape_adapter"), viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_img"));
            viewHolder.textView = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_tv"));
            viewHolder.mk_account_cancel_time_tv = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_account_cancel_time_tv"));
            viewHolder.spotView = (ImageView) convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_sport"));
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_rl"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Read as an Integer, with 0 as the default when unset. With 0, row 0 shows the marker and
        // the switch row opens the tourist tip screen.
        loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        if (loginType == 0 && position == 0) {
            viewHolder.spotView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spotView.setVisibility(View.GONE);
        }

        // Runs after the row 0 check, so it can only turn the marker on, when getUserSurveyOpen
        // returns 1.
        if ("survey".equals(gameCommList.get(position))) {
            if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 1) {
                viewHolder.spotView.setVisibility(View.VISIBLE);
            }
        }

        if ("cancel".equals(gameCommList.get(position))) {
            MKLogger.i("MKOverseasSDK", "getAccountCancelTime:cancel"+ isAccountCancel +"=" + cancelTime);
            if (isAccountCancel) {
                viewHolder.mk_account_cancel_time_tv.setVisibility(View.VISIBLE);
                // stop a countdown left over from an earlier bind before starting a new one
                cancelTimer();
                // CountDownTimer takes milliseconds, hence cancelTime * 1000, and it ticks once a
                // second.
                countDownTimer = new CountDownTimer(cancelTime * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Example: 3725000 ms left becomes 3725 s, h = 1, remainder 125 gives m =
                        // 2 and s = 5, shown after the label as 01:02:05. Hours do not wrap at 24,
                        // so 90000 s shows 25:00:00.
                        millisUntilFinished = millisUntilFinished / 1000;
                        int h = (int) (millisUntilFinished / 3600);
                        int hideT = (int) (millisUntilFinished % 3600);
                        int m = hideT / 60;
                        int s = hideT % 60;
                        viewHolder.mk_account_cancel_time_tv.setText(new StringBuffer().append(mContext.getResources().getString(MKResourceUtil.getString(mContext,
                                "mk_account_cancel_time_tv"))).append(h < 10 ? "0" + h : "" + h).append(":")
                                .append(m < 10 ? "0" + m : "" + m).append(":")
                                .append(s < 10 ? "0" + s : "" + s).toString());
                    }

                    // When the countdown ends, the host app is told through exitAppCallBack if an
                    // init listener is set.
                    public void onFinish() {
                        if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }
                    }
                }.start();
            } else {
                // When isAccountCancel is false, the time text is hidden and any running countdown
                // is stopped.
                viewHolder.mk_account_cancel_time_tv.setVisibility(View.GONE);
                cancelTimer();
            }
        } else {
            // A view reused from the cancel row shows no time text.
            viewHolder.mk_account_cancel_time_tv.setVisibility(View.GONE);
        }

        viewHolder.imageView.setBackgroundResource(imgs[position]);
        viewHolder.textView.setText(strList[position]);
        // Attached again on each bind, so the captured position matches this row. A name not
        // handled below leaves the click with no effect.
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("bind".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goBindAccountActivity();
                } else if ("switch".equals(gameCommList.get(position))) {
                    // Uses the value stored by the most recent getView call, which reads the same
                    // preference for every row.
                    if (loginType == 0) {
                        MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();
                    } else {
                        MKOverseasSDK.getInstance().goSwitchAccountActivity();
                    }
                } else if ("community".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterGameActivity();
                } else if ("survey".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().getUserSurvey((Activity) mContext);
                } else if ("cancel".equals(gameCommList.get(position))) {
                    if (isAccountCancel) {
                        MKOverseasSDK.getInstance().goAccountCancelTipActivity();
                    } else {
                        MKOverseasSDK.getInstance().goAccountCancelPriActivity();
                    }
                } else if ("privacy".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
		RelativeLayout relativeLayout;
        ImageView spotView;
        TextView textView;
        TextView mk_account_cancel_time_tv;
    }
}
