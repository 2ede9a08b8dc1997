/*
 * Builds the user center. Creation fills the entry grid, shows the stored account name and login
 * type, and asks the server about a pending account deletion. It also registers a refresh listener
 * with the SDK that reruns the account display and the server query, so the screen updates
 * whenever the SDK calls refreshUI. The adapter holds the deletion state and a timer, and
 * onDestroy cancels that timer. Subclasses change only the layout, through getLayoutName.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserCenterLandscapeAdapter;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user center (portrait): the account's name and login type and a grid of its entries. The
 * entry keys are the ones MKUserCenterLandscapeAdapter's click handler knows; each has an icon
 * and a label named mk_user_center_<key>.
 */
public class MKUserCenterActivity extends MKBaseActivity {

    private Context mContext;
    private TextView mk_user_center_name_tv;
    private TextView mk_user_center_type_tv;
    private MKUserCenterLandscapeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, getLayoutName()));
        mContext = this;
        findViews();
        showAccount();
        getAccountCancelTime();
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(new OnRefreshUserCenterUIListener() {
            @Override
            public void refreshUI(int type) {
                showAccount();
                getAccountCancelTime();
            }
        });
    }

    /**
     * MKUserCenterLandscapeActivity overrides this to supply a wider layout. onCreate reads it
     * before any view lookup, so both layouts must hold the same view ids.
     */
    protected String getLayoutName() {
        return "mk_user_center_activity";
    }

    private void findViews() {
        mk_user_center_name_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_name_tv"));
        mk_user_center_type_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_type_tv"));
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The entry order is fixed: bind, switch, then community only when the SDK has at least
        // one game community, then survey, cancel and privacy. With no communities the grid has
        // five entries; otherwise it has six.
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("bind", "switch"));
        if (MKOverseasSDK.getInstance().getGameCommList().size() > 0) {
            keys.add("community");
        }
        keys.addAll(Arrays.asList("survey", "cancel", "privacy"));
        // imgs, strList and keys stay parallel, so entry i's icon, label and key all share index
        // i.
        int[] imgs = new int[keys.size()];
        String[] strList = new String[keys.size()];
        for (int i = 0; i < keys.size(); i++) {
            imgs[i] = MKResourceUtil.getDrawable(mContext, "mk_user_center_" + keys.get(i));
            strList[i] = getString(MKResourceUtil.getString(mContext, "mk_user_center_" + keys.get(i)));
        }
        adapter = new MKUserCenterLandscapeAdapter(mContext, imgs, strList, keys);
        ((GridView) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_gv"))).setAdapter(adapter);
    }

    private void showAccount() {
        // The name falls back to empty when showName was never stored.
        mk_user_center_name_tv.setText((String) MKSharedPreferencesUtil.getParam(mContext, "showName", ""));
        // Login type codes: 0 guest, 1 Google, 2 Facebook, 6 email.
        int third_login_type = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        // Any code not listed, 0 included, shows as guest. The chosen word picks the string
        // mk_user_center_type_<word>; for example, code 2 gives mk_user_center_type_facebook.
        String type = "guest";
        if (third_login_type == 1) {
            type = "google";
        } else if (third_login_type == 2) {
            type = "facebook";
        } else if (third_login_type == 6) {
            type = "email";
        }
        mk_user_center_type_tv.setText(getString(MKResourceUtil.getString(mContext, "mk_user_center_type_" + type)));
    }

    /**
     * Asks the server whether a deletion of the account is pending and how many seconds are left,
     * for the cancel entry's countdown.
     */
    private void getAccountCancelTime() {
        MKAccountCancelTimeMethod method = new MKAccountCancelTimeMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        // The request sends the stored uuid and token and runs without blocking. The adapter is
        // only touched in onSuccess, once the response has parsed.
        method.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A non-zero error, a missing data object or a JSON parse error leaves the
                    // adapter's earlier state as it was.
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // is_cancel 1 marks a pending deletion. cancel_time is set in every case, and
                    // is 0 when absent, before refreshUI redraws the grid.
                    adapter.isAccountCancel = data.optInt("is_cancel") == 1;
                    adapter.cancelTime = data.optLong("cancel_time");
                    adapter.refreshUI();
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // the countdown would otherwise go on and end the game after the screen is gone
        adapter.cancelTimer();
        super.onDestroy();
    }
}
