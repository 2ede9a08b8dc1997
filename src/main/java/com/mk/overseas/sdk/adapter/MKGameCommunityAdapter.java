/*
 * Fills a list of game community entries, using imgs[i] as the background and strList[i] as the
 * label. The row count follows imgs, so strList needs at least as many entries. Tapping an image
 * first reports the name at the same position in the SDK's game community list, if a submit
 * listener is set. It then opens the entry: the label cafe calls openNaverComment, and any other
 * label is passed to goGameCommunityWebActivity.
 */
package com.mk.overseas.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MKGameCommunityAdapter extends BaseAdapter {
    private int[] imgs;
    private Context context;
    private String[] strList;

    public MKGameCommunityAdapter(Context context, int[] imgs, String[] strList) {
        this.imgs = imgs;
        this.strList = strList;
        this.context = context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MKResourceUtil.getLayout("mk_game_community_adapter"), viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(MKResourceUtil.getId("item_img"));
            viewHolder.textView = (TextView) convertView.findViewById(MKResourceUtil.getId("item_txt"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, so a recycled view shows the current position's image and label.
        viewHolder.imageView.setBackgroundResource(imgs[position]);
        viewHolder.textView.setText(strList[position]);
        // Captured for the click handler, which picks the destination by this label.
        final String strText = strList[position];
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at the row's index, so the SDK list must be aligned with imgs and strList.
                ArrayList<String> gameCommList = MKOverseasSDK.getInstance().getGameCommList();
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mj_community_name", gameCommList.get(position));
                        MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_community", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The context is cast to Activity here, so this adapter must be built with an
                // Activity for cafe rows.
                if (strText.equals("cafe")) {
                    MKOverseasSDK.getInstance().openNaverComment((Activity) context);
                } else {
                    MKOverseasSDK.getInstance().goGameCommunityWebActivity(strText);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
