/*
 * Shows a web page for one game community. The game_community_title extra both labels the screen
 * and is the key used to look up the page URL in the SDK's game community map. The close icon ends
 * the screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * A community's page, titled with its name, the key of getGameCommMap().
 */
public class MKGameCommunityWebActivity extends MKBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_game_community_web_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        String title = getIntent().getStringExtra("game_community_title");
        ((TextView) findViewById(MKResourceUtil.getId(mContext, "mk_title_tv"))).setText(title);
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        WebView webview = (WebView) findViewById(MKResourceUtil.getId(mContext, "mk_wv"));
        // JavaScript is turned on for this page; the two policy pages leave it at the WebView
        // default, which is off.
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webview.setWebViewClient(new WebViewClient());
        // The title read above is the lookup key, so the extra must match a map key exactly.
        webview.loadUrl(MKOverseasSDK.getInstance().getGameCommMap().get(title));
    }
}
