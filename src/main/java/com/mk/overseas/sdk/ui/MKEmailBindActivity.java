/*
 * Collects an email address and password and asks the SDK to bind that email account, sending the
 * password as an MD5 hash. Two text watchers keep one flag per field and enable the bind button
 * only while both fields are non-empty. On click, the address is checked against a regular
 * expression before goThreadBind is called with bind type 6. The register and retrieve-password
 * links hide this screen and open the SDK's matching screens, and a refresh listener registered
 * with the SDK refills both fields from the saved "email_account" and "email_psd" preferences.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class MKEmailBindActivity extends MKBaseActivity {

    private Context mContext;
    private EditText et_email_psd;
    private EditText et_email;
    private Button mk_email_btn;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private LinearLayout mk_email_get_psd_ll;
    private LinearLayout mk_email_reg_ll;
    /**
     * These flags are set by the two text watchers; each watcher reads the other field's flag, so
     * after any edit the button state reflects both fields.
     */
    private Boolean isAccountInput = false;
    private Boolean isPasswordInput = false;
    private TextView mk_email_reg_tv;
    private TextView mk_email_get_psd_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_account_psd_input_bind_activity"));
        mContext = this;
        findViews();
        setListeners();
        // When the SDK triggers this, both fields are overwritten with the saved preference values
        // (empty strings if none are saved), and the password field is masked again.
        MKOverseasSDK.getInstance().setOnRefreshEmailBindAccountUIListener(new OnRefreshEmailBindAccountUIListener() {
            @Override
            public void refreshUI() {
                String email_psd = (String) MKSharedPreferencesUtil.getParam(mContext, "email_psd", "");
                String email_account = (String) MKSharedPreferencesUtil.getParam(mContext, "email_account", "");
                et_email.setText(email_account);
                et_email_psd.setText(email_psd);
                et_email_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    private void findViews() {
        et_email = (EditText)findViewById(MKResourceUtil.getId(mContext, "et_email"));
        et_email_psd = (EditText)findViewById(MKResourceUtil.getId(mContext,  "et_email_psd"));
        // Masking is set here so the password is hidden from the first frame.
        et_email_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mk_email_btn = (Button)findViewById(MKResourceUtil.getId(mContext,  "mk_email_btn"));
        mk_back_ll =(LinearLayout)findViewById(MKResourceUtil.getId(mContext,  "mk_back_ll"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext,  "mk_back_img"));
        mk_email_get_psd_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_email_get_psd_ll"));
        mk_email_reg_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_email_reg_ll"));
        mk_email_reg_tv = (TextView)findViewById(MKResourceUtil.getId(mContext,  "mk_email_reg_tv"));
        mk_email_get_psd_tv = (TextView)findViewById(MKResourceUtil.getId(mContext,  "mk_email_get_psd_tv"));
        // Focus starts on the address field, and onResume requests it again each time the screen
        // returns.
        et_email.requestFocus();
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The length is taken from the raw, untrimmed text, so a field holding only spaces
                // counts as filled even though the click handler trims it later. For example,
                // typing "a" here while the password already has text enables the button with the
                // active drawable; clearing it disables the button and restores the grey drawable.
                if (charSequence.toString().length() > 0) {
                    isAccountInput= true;
                } else {
                    isAccountInput = false;
                }
                if(charSequence.toString().length() > 0 && isPasswordInput) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                } else {
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                }

            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_email_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the address watcher with the roles swapped: the password's own length
                // sets isPasswordInput, and the button is enabled only if isAccountInput is
                // already true.
                if (charSequence.toString().length() > 0) {
                    isPasswordInput = true;
                } else {
                    isPasswordInput = false;
                }
                if(charSequence.toString().length() > 0 && isAccountInput) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                } else {
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                Boolean isEmail = Pattern.compile(regex).matcher(et_email.getText().toString().trim()).matches();
                if (isEmail) {
                    String account = et_email.getText().toString().trim();
                    String psd = et_email_psd.getText().toString().trim();
                    try {
                        // The trimmed password is sent only as its MD5 hash, in the password
                        // argument, with an empty token; if MD5 is unavailable, the stack trace is
                        // printed and no bind request is made.
                        String md5Psd = MKStringUtils.md5(psd);
                        MKOverseasSDK.getInstance().goThreadBind(MKEmailBindActivity.this, account, "", 6, md5Psd);

                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv"))).show();
                }

            }
        });

        //去注册
        mk_email_reg_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去邮箱注册
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Both register controls ignore fast repeated taps, then hide this screen before
                // the SDK opens the email register screen.
                hide();
                MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
            }
        });
        mk_email_reg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去邮箱注册
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                hide();
                MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
            }
        });
        //去找回密码
        mk_email_get_psd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                hide();
                // Both retrieve-password controls set the SDK's bind retrieve-password flag to
                // true before hiding this screen and opening the retrieve screen.
                MKOverseasSDK.getInstance().setBindRetrievePsd(true);
                MKOverseasSDK.getInstance().goEmailRetrievePsdActivity();
            }
        });

        mk_email_get_psd_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                hide();
                MKOverseasSDK.getInstance().setBindRetrievePsd(true);
                MKOverseasSDK.getInstance().goEmailRetrievePsdActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        et_email.requestFocus();
        // Orientation is reapplied from the SDK setting on each resume, except on Android 8.0 (API
        // 26).
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }


}
