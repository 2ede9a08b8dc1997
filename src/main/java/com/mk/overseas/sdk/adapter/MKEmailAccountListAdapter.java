/*
 * Shows saved email accounts in a drop-down ListView below the login email field. The owning
 * activity must assign et_email, mk_email_account_img, listView and bottom_height before rows are
 * clicked or setHeight runs, because the adapter uses them without null checks. Tapping an account
 * moves it to the front of the list and fills the email field. Tapping the delete icon on any row
 * but the first removes that account, saves the remaining list under email_account_list and
 * resizes the drop-down. The first row shows a select icon in place of the delete icon.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.List;

/**
 * 历史账号记录的Adapter
 */
public class MKEmailAccountListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<String> accountInfoList;
    Context mContext;
    public EditText et_email;
    public ImageView mk_email_account_img;
    /**
     * Pixels available for the drop-down. setHeight divides this by one row's height, so leaving
     * it at zero yields at most zero visible rows.
     */
    public int bottom_height = 0;

    public ListView listView;
    /**
     * Upper bound on the rows setHeight shows at once. It is static, so a change affects every
     * instance.
     */
    public static int limitCount = 3;

    public MKEmailAccountListAdapter(MKEmailLoginActivity tAccountActivity, List<String> accountInfoList) {
        this.mContext = tAccountActivity;
        this.accountInfoList = accountInfoList;
        inflater = (LayoutInflater) tAccountActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return accountInfoList.size();
    }

    /**
     * Returns the position itself, not the account string.
     */
    public Object getItem(int i) {
        return i;
    }

    /**
     * index is 0-based into accountInfoList. The list is saved in its toString form, for example
     * [a, b]. When one account remains, it is written into the email field and the drop-down and
     * its toggle icon are hidden.
     */
    public void removeItem(int index) {
        accountInfoList.remove(index);
        MKSharedPreferencesUtil.setParam(mContext, "email_account_list", accountInfoList.toString());
        if (accountInfoList.size() == 1) {
            et_email.setText(accountInfoList.get(0));
            mk_email_account_img.setVisibility(View.GONE);
            mk_email_account_img.setClickable(false);
            listView.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * Sizes the list to the whole rows that fit in bottom_height, capped by limitCount and by the
     * number of accounts. Row height comes from measuring a new row 0 with unspecified specs, so
     * at least one account must exist. Example: bottom_height 400, padding 20 and row height 60
     * give 380 / 60 = 6, capped to 3; with 2 accounts that becomes 2, so the height is 2 * 60 + 20
     * plus one divider.
     */
    public void setHeight() {

        int padding = listView.getPaddingBottom() + listView.getPaddingTop();
        View listItem = getView(0, null, listView);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        listItem.measure(w, h);
        int itemHeight = listItem.getMeasuredHeight();

        // 总共可以显示item数量
        int itemCount = (int) Math.floor((this.bottom_height - padding) / itemHeight);
        if (itemCount > limitCount) {
            itemCount = limitCount;
        }
        if (getCount() <= itemCount) {
            itemCount = getCount();
        }

        // 计算listview总高度
        int totalHeight = itemCount * listItem.getMeasuredHeight() + padding;
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Dividers sit only between rows, hence itemCount - 1 of them.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (itemCount - 1));
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Scales dp by the display density and rounds to the nearest pixel: 10 dp at density 2.75
     * gives (int)(27.5 + 0.5) = 28. If the resources cannot be read, the dp value is returned
     * unscaled.
     */
    public int dp2Pix(Context context, float dp) {
        final float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Builds a row only when no recycled view is passed in. Both branches reset the text and the
     * delete icon, so a recycled row never keeps row 0's select icon.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(MKResourceUtil.getLayout("mk_email_account_listview_adapter"), parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(MKResourceUtil.getId("mk_email_account_list_img"));
            holder.tv = (TextView) convertView.findViewById(MKResourceUtil.getId("mk_email_account_list_tv"));
            holder.view = convertView.findViewById(MKResourceUtil.getId("mk_email_account_list_line"));
            holder.tv.setText(accountInfoList.get(position));
            holder.img.setImageResource(MKResourceUtil.getDrawable("mk_email_account_list_item_del"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.tv.setText(accountInfoList.get(position));
            holder.img.setImageResource(MKResourceUtil.getDrawable("mk_email_account_list_item_del"));
        }

        if (position == 0) {
            holder.img.setImageResource(MKResourceUtil.getDrawable("mk_email_account_list_item_select"));
        }

        // Listeners are attached again on each bind, so the captured position matches this row.
        // Choosing index 2 of [a, b, c] gives [c, a, b]; the list is then hidden, the email field
        // is filled and the toggle icon is reset.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listView.setVisibility(View.GONE);
                String accountInfo = accountInfoList.get(position);
                accountInfoList.remove(position);
                accountInfoList.add(0, accountInfo);
                notifyDataSetChanged();
                et_email.setText(accountInfo);
                mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_down_img"));
            }
        });


        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Row 0 ignores the delete tap. After a removal, the height is recomputed for the
                // shorter list.
                if (position != 0) {
                    removeItem(position);
                    setHeight();
                }
            }
        });
        return convertView;
    }

    public long getItemId(int i) {
        return i;
    }


    public class ViewHolder {
        ImageView img;
        TextView tv;
        View view;
    }
}
