/*
 * Shows the SDK's user policy URL in a WebView with a close icon. Unlike the first-run policy
 * screen, it asks for no answer and changes no stored state.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * The user policy page, opened from the user center.
 */
public class MKUserCenterPrivacyActivity extends MKBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_center_privacy_activity"));
        mContext = this;
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        WebView webview = (WebView) findViewById(MKResourceUtil.getId(mContext, "mk_wv"));
        // A plain WebViewClient keeps followed links inside this view, and JavaScript stays at the
        // WebView default, which is off.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(MKOverseasSDK.getInstance().getUser_policy());
    }
}
