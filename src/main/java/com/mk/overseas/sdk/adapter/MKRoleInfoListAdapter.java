/*
 * Builds one row per role, pairing roleInfoList[i] with timeList[i]. The row count comes from
 * roleInfoList, so timeList must hold at least as many entries or binding throws
 * ArrayIndexOutOfBoundsException.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.ui.MKAccountCancelRoleInfoActivity;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 注销账号选择游戏角色列表的Adapter
 */
public class MKRoleInfoListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    Context mContext;
    public String[] roleInfoList;
    public String[] timeList;
    public ListView listView;

    public MKRoleInfoListAdapter(MKAccountCancelRoleInfoActivity tAccountActivity, String[] roleInfoList,String[] timeList) {
        this.mContext = tAccountActivity;
        this.roleInfoList = roleInfoList;
        this.timeList = timeList;
        inflater = (LayoutInflater) tAccountActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return roleInfoList.length;
    }

    /**
     * Returns the position, not the role string.
     */
    public Object getItem(int i) {
        return i;
    }

    /**
     * Inflates a row only when no recycled view is given. Both branches set both texts, so a
     * reused row never shows another role's data.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(MKResourceUtil.getLayout("mk_account_cancel_role_list_adapter"), parent, false);
            holder = new ViewHolder();
            holder.timeTv = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_role_create_time_tv"));
            holder.roleTv = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_role_info_tv"));
            holder.roleTv.setText(roleInfoList[position]);
            holder.timeTv.setText(timeList[position]);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.roleTv.setText(roleInfoList[position]);
            holder.timeTv.setText(timeList[position]);
        }

        return convertView;
    }

    public long getItemId(int i) {
        return i;
    }


    public class ViewHolder {
        TextView timeTv;
        TextView roleTv;
    }
}
