/*
 * First screen of the deletion flow. It loads the policy page from
 * MKOverseasSDK.getDelete_user_policy() into a WebView and keeps clicked links inside it. Agree
 * starts the role screen and finishes this one, so going back from the role screen does not return
 * here.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * The account deletion policy. Agree goes on to the account's roles; close goes back.
 */
public class MKAccountCancelPrivacyActivity extends MKBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_privacy_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        WebView webview = (WebView) findViewById(MKResourceUtil.getId(mContext, "mk_wv"));
        //页面内跳转都在当前webview中加载
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loadUrl stops the system from also handing the link to
                // another app.
                return true;
            }
        });
        webview.loadUrl(MKOverseasSDK.getInstance().getDelete_user_policy());

        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_agree_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is dropped, so the role screen is not started twice.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goAccountCancelRoleInfoActivity();
                finish();
            }
        });
    }
}
