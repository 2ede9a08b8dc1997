/*
 * Shows a verification web page in a WebView and passes its result on to the SDK's code-send
 * request. The page URL joins the SDK's verification base URL and platform id with fixed query
 * values, and an MKJsCodeVerifyWrapperApp bridge is registered for the page's script.
 * sendPhoneCode forwards a ticket and random string together with the account passed in the
 * "emailAccount" extra.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.HashMap;

public class MKCodeVerifyWeb extends MKBaseActivity {
    private Context mContext;

    public HashMap<String, String> data = new HashMap<>();
    private WebView webview;
    private MKJsExtend js;
    private String startUrl;
    private String failingUrl;
    private String emailAccount;//登录账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_code_verify_web"));
        Intent intent = getIntent();
        // This is null when the starting intent has no "emailAccount" extra; only sendPhoneCode
        // reads it.
        emailAccount = intent.getStringExtra("emailAccount");
        findViews();
        initViews();
        setListeners();
    }

    private void findViews() {
        mContext = this;
    }

    public void initViews() {
        initWebView();
    }

    /**
     * 初始化webview
     */
    public void initWebView() {
        webview = (WebView) findViewById(MKResourceUtil.getId(this, "mk_wv"));
        // A fully transparent background lets the screen behind show around the page.
        webview.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        //页面内跳转都在当前webview中加载
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        settings.setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);//webview 缩放
        // JavaScript is enabled before the bridge is added, so the page's script can reach the
        // bridge object under MKJsCodeVerifyWrapperApp.jsClassName.
        webview.addJavascriptInterface(new MKJsCodeVerifyWrapperApp(this, webview), MKJsCodeVerifyWrapperApp.jsClassName);
        webview.setWebChromeClient(new WebChromeClient());
        // game_id, callback, cancelcallback and agent are fixed values; only the base URL and
        // platform id come from the SDK.
        startUrl = MKOverseasSDK.getInstance().getPic_code_url()
                + "/show?platform_id=" + MKOverseasSDK.getInstance().getPic_code_platform_id()
                + "&game_id=0" +
                "&callback=getData" +
                "&cancelcallback=" + "closewindow" +
                "&agent=1";
        webview.loadUrl(startUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 返回时的一些操作
     */
    @Override
    public void onBackPressed() {
        // Back closes the whole screen through close() rather than stepping back through the
        // WebView history.
        close();
    }

    /**
     * 关闭动作
     */
    @Override
    public void close() {
        finish();
    }

    private void setListeners() {

    }

    /**
     * Sends the ticket and random string from the verification, plus the account taken from the
     * intent, to the SDK's codeSend.
     */
    public void sendPhoneCode(String ticket, String randstr) {
        //发送验证码
        MKOverseasSDK.getInstance().codeSend(emailAccount, ticket, randstr);
    }

}
