/*
 * Second screen of the deletion flow, between the policy screen and the last warning. On create it
 * clears MKOverseasSDK's role-nodata flag, then posts MKRoleInfoMethod with the stored uuid and
 * token. A good answer fills the list from data.list, or shows the no-data line when the list is
 * empty. It also sets the flag that MKAccountCancelAgainTipActivity reads to choose its warning
 * text.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKRoleInfoListAdapter;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKRoleInfoMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's game roles, which go with the account, each with its creation time. With no
 * role a line says so. Next goes on to the last warning.
 */
public class MKAccountCancelRoleInfoActivity extends MKBaseActivity {

    private Context mContext;
    private ListView mk_role_info_lv;
    private TextView mk_role_nodata_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_role_info_activity"));
        mContext = this;
        findViews();
        getRoleInfo();
    }

    private void findViews() {
        mk_role_info_lv = (ListView) findViewById(MKResourceUtil.getId(mContext, "mk_role_info_lv"));
        mk_role_nodata_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_role_nodata_tv"));
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_next_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goAccountCancelAgainTipActivity();
                finish();
            }
        });
    }

    private void getRoleInfo() {
        // Cleared first, so the result of an earlier visit does not carry over when this request
        // fails or returns an error.
        MKOverseasSDK.getInstance().setRoleNodata(false);
        MKRoleInfoMethod method = new MKRoleInfoMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        method.post(new MKLoadingHandler(mContext) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getRoleInfo:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optInt gives 0 when error is absent, so such an answer is parsed as a
                    // success.
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    // getJSONObject and getJSONArray throw when data or list is absent; the catch
                    // below then leaves both the list and the no-data line as the layout set them.
                    JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                    // Two parallel arrays, one index per role, passed together to
                    // MKRoleInfoListAdapter.
                    String[] roleInfoList = new String[list.length()];
                    String[] timeList = new String[list.length()];
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject role = list.getJSONObject(i);
                        // Each row text fills the mk_role_info_tv format with the server name,
                        // role name and level; optString gives an empty string for a missing key.
                        roleInfoList[i] = getString(MKResourceUtil.getString(mContext, "mk_role_info_tv"),
                                role.optString("server_name"), role.optString("role_name"), role.optString("role_level"));
                        // create_time is passed on unformatted, just as the server sent it.
                        timeList[i] = role.optString("create_time");
                    }
                    // Set only after a full parse, so an error answer or a network failure leaves
                    // it false, and the last warning then uses its text for an account with roles.
                    MKOverseasSDK.getInstance().setRoleNodata(list.length() == 0);
                    // For example, a data.list of [] hides the list and shows the no-data line,
                    // and no adapter is set.
                    if (list.length() == 0) {
                        mk_role_info_lv.setVisibility(View.GONE);
                        mk_role_nodata_tv.setVisibility(View.VISIBLE);
                    } else {
                        mk_role_info_lv.setAdapter(new MKRoleInfoListAdapter(MKAccountCancelRoleInfoActivity.this, roleInfoList, timeList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Shown only for transport errors or non-200 statuses; the flag stays false.
                MKOverseasSDK.getInstance().mkToast(mContext, getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }
}
