/*
 * Shows the user policy page from the pri_url extra and waits for an answer. Agreeing stores
 * UserPolicyActivate as true in shared preferences, reports init success to the SDK and closes.
 * Refusing, by button or by the back key, hides this screen and opens the privacy tip screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

public class MKPrivacyActivity extends MKBaseActivity {

    private Context mContext;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        webview = (WebView) findViewById(MKResourceUtil.getId(mContext, "mk_wv"));
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("pri_url"));
        findViewById(MKResourceUtil.getId(mContext, "mk_privacy_agree_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The acceptance is written before initSuccess is called, so anything that reads
                // the preference during init already sees it as true.
                MKSharedPreferencesUtil.setParam(mContext, "UserPolicyActivate", true);
                MKOverseasSDK.getInstance().initSuccess();
                close();
            }
        });
        findViewById(MKResourceUtil.getId(mContext, "mk_privacy_refuse_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuse();
            }
        });
    }

    /**
     * The refuse button and the back key share this path. It calls hide() rather than the close()
     * that the agree path uses.
     */
    private void refuse() {
        hide();
        MKOverseasSDK.getInstance().showPrivacyTipActivity();
    }

    /**
     * Going back declines, as the policy must be answered before the game goes on.
     */
    @Override
    public void onBackPressed() {
        refuse();
    }
}
