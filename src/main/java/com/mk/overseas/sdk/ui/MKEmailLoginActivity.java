/*
 * Logs a user in with email and password. findViews enables the login button only while both
 * fields hold text. It also rebuilds the list of remembered accounts from one stored string and
 * puts the first entry into the email field. setListeners opens and closes that list, checks the
 * address against a pattern, hashes the trimmed password with MD5 and passes the address and hash
 * to the SDK's goThreadLogin. The register and retrieve links hide this screen rather than finish
 * it, so it becomes visible again when those flows close over it.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKEmailAccountListAdapter;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 邮箱登录: email and password, the accounts logged in before in a dropdown, links to register
 * and to retrieve the password.
 */
public class MKEmailLoginActivity extends MKBaseActivity {

    private Context mContext;
    private EditText et_email;
    private EditText et_email_psd;
    private Button mk_email_btn;
    private ImageView mk_email_account_img;
    private ListView mk_email_account_lv;
    private MKEmailAccountListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_account_psd_input_activity"));
        mContext = this;
        // findViews must run first: setListeners uses the button, arrow image, list view and
        // adapter that findViews assigns.
        findViews();
        setListeners();
        //找回密码后返回填入账号密码
        MKOverseasSDK.getInstance().setOnRefreshEmailBindAccountUIListener(new OnRefreshEmailBindAccountUIListener() {
            @Override
            public void refreshUI() {
                // MKEmailPsdActivity stores these two keys just before it calls this listener
                // after a password change. The password filled in here is the plain text; it is
                // hashed again when the user taps login.
                et_email.setText((String) MKSharedPreferencesUtil.getParam(mContext, "email_account", ""));
                et_email_psd.setText((String) MKSharedPreferencesUtil.getParam(mContext, "email_psd", ""));
            }
        });
    }

    private void findViews() {
        et_email = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email"));
        et_email_psd = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email_psd"));
        mk_email_btn = (Button) findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_email_account_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_email_account_img"));
        mk_email_account_lv = (ListView) findViewById(MKResourceUtil.getId(mContext, "mk_email_account_lv"));
        // The button starts disabled and grey, and both fields are watched so it turns on only
        // when neither is empty.
        enableWhenFilled(mk_email_btn, et_email, et_email_psd);

        //历史账号
        List<String> accountList = new ArrayList<>();
        String emailAccountListSave = (String) MKSharedPreferencesUtil.getParam(mContext, "email_account_list", "");
        if (emailAccountListSave.length() > 2) {
            emailAccountListSave = emailAccountListSave.substring(1, emailAccountListSave.length() - 1).replaceAll("\\s", "");
            accountList.addAll(Arrays.asList(emailAccountListSave.split(",")));
        }
        // The adapter is given direct references to the email field, the arrow image and the list
        // view. It also gets a bottom height of 150 dp, converted to pixels by its own dp2Pix.
        adapter = new MKEmailAccountListAdapter(this, accountList);
        adapter.et_email = et_email;
        adapter.mk_email_account_img = mk_email_account_img;
        adapter.listView = mk_email_account_lv;
        adapter.bottom_height = adapter.dp2Pix(mContext, 150);
        mk_email_account_lv.setAdapter(adapter);
        if (accountList.size() > 0) {
            // Only the first stored entry is filled in. An empty list leaves the field blank.
            et_email.setText(accountList.get(0));
        }
        // With zero or one remembered account there is nothing else to choose from, so the
        // dropdown arrow is removed.
        if (accountList.size() < 2) {
            mk_email_account_img.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        findViewById(MKResourceUtil.getId(mContext, "mk_back_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_email_account_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mk_email_account_lv.getVisibility() == View.VISIBLE) {
                    mk_email_account_lv.setVisibility(View.GONE);
                    mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_down_img"));
                } else {
                    // adapter.setHeight() runs each time before the list is shown. The arrow image
                    // then changes to the "up" drawable while the list is open.
                    adapter.setHeight();
                    mk_email_account_lv.setVisibility(View.VISIBLE);
                    mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_up_img"));
                }
            }
        });
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                String account = et_email.getText().toString().trim();
                if (!Pattern.compile(regex).matcher(account).matches()) {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"))).show();
                    return;
                }
                try {
                    // The password is trimmed before hashing, so leading and trailing spaces never
                    // reach the hash. If MD5 is unavailable, the exception is only printed and no
                    // login starts.
                    String md5Psd = MKStringUtils.md5(et_email_psd.getText().toString().trim());
                    // Login uses the same call as the register path in MKEmailPsdActivity, but
                    // with an empty code and the MD5 password.
                    MKOverseasSDK.getInstance().goThreadLogin(MKEmailLoginActivity.this, account, "", 6, md5Psd);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });
        //去注册
        findViewById(MKResourceUtil.getId(mContext, "mk_email_reg_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // hide() keeps this screen in the stack but invisible. MKBaseActivity.onResume
                // shows it again when the next screen closes and this one returns to the front.
                hide();
                MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
            }
        });
        //去找回密码
        findViewById(MKResourceUtil.getId(mContext, "mk_email_get_psd_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                hide();
                MKOverseasSDK.getInstance().goEmailRetrievePsdActivity();
            }
        });
    }
}
