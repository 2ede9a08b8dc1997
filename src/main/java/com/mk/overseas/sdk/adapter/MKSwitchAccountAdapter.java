/*
 * Shows one image per login method on the switch account screen, with the row count taken from
 * imgs. Each tap is routed by the name at the same position in gameCommList, so that list must be
 * index-aligned with imgs. The email entry hides the activity, stores switch_type 6 in preferences
 * and opens email login. The facebook and google entries are handed back to the activity's own
 * methods.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

public class MKSwitchAccountAdapter extends BaseAdapter {
    private int[] imgs;
    private Context mContext;
    private MKSwitchAccountActivity activity;
    private ArrayList<String> gameCommList;

    public MKSwitchAccountAdapter(MKSwitchAccountActivity context, int[] imgs, ArrayList<String> gameCommList) {
        this.imgs = imgs;
        this.activity = context;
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

    /**
     * Redraws the rows after the backing arrays or the list have changed.
     */
    public void refreshUI() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_switch_account_adapter"), viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(MKResourceUtil.getId("mk_switch_account_tiem_img"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image and listener are set again on every call, so a recycled view stays tied to the
        // current position.
        viewHolder.imageView.setBackgroundResource(imgs[position]);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when isFastDoubleClick reports a quick repeated tap.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // A name other than email, facebook or google leaves the tap with no effect.
                if ("email".equals(gameCommList.get(position))) {
                    activity.hideActivity();
                    // Stored as the int 6 before the email login activity opens.
                    MKSharedPreferencesUtil.setParam(mContext, "switch_type", 6);
                    MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
                } else if ("facebook".equals(gameCommList.get(position))) {
                    activity.facebookEvent();
                } else if ("google".equals(gameCommList.get(position))) {
                    activity.googleEvent();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
