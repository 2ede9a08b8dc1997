/*
 * Lets the player sign in with a different account. Creation builds a Google sign-in client and
 * registers a Facebook login callback, then fills a grid with one icon for each login type in the
 * SDK settings. The public googleEvent and facebookEvent methods start each provider's flow, and
 * hideActivity hides the screen. Both results come back through onActivityResult. On success it
 * calls goThreadLogin with type 1 for Google or 2 for Facebook; a Facebook error or a failed
 * Google sign-in calls switchLoginFail.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKSwitchAccountAdapter;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 切换账号: one button per open login provider. Google and Facebook sign in here and log in with
 * the result; email opens the email login screen.
 */
public class MKSwitchAccountActivity extends MKBaseActivity {

    private Context mContext;
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * This request code is matched in onActivityResult to tell the Google sign-in result apart
     * from any other result.
     */
    private static final int RC_SIGN_IN = 9001;//google登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_activity"));
        mContext = this;

        // requestIdToken with the server_client_id string makes the returned account carry an ID
        // token. That token is passed to the login together with the Google account id.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        //facebook登录
        callbackManager = CallbackManager.Factory.create();
        // The callback only fires when onActivityResult forwards results into this screen's
        // callbackManager, so it is registered against that same manager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Facebook passes the access token's user id and token string with type 2; the
                // last argument is empty, as it is on the Google path.
                MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2, "");
            }

            @Override
            public void onCancel() {
                // A cancel is only logged: no failure is reported and the screen stays open for
                // another choice.
                MKLogger.i(TAG, "==onCancel=");
            }

            @Override
            public void onError(FacebookException exception) {
                // A Facebook error reports a failed switch through the SDK and leaves this screen
                // open.
                MKOverseasSDK.getInstance().switchLoginFail();
            }
        });
        findViews();
    }

    private void findViews() {
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<String> loginTypes = MKOverseasSDK.getInstance().getLoginTypeSetting();
        // imgs is parallel to loginTypes, so index i holds the drawable for type i. For example,
        // type "google" gives the drawable mk_switch_account_google.
        int[] imgs = new int[loginTypes.size()];
        for (int i = 0; i < loginTypes.size(); i++) {
            imgs[i] = MKResourceUtil.getDrawable(mContext, "mk_switch_account_" + loginTypes.get(i));
        }
        GridView gridView = (GridView) findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_gv"));
        gridView.setAdapter(new MKSwitchAccountAdapter(this, imgs, loginTypes));
    }

    public void hideActivity() {
        hide();
    }

    public void facebookEvent() {
        // Stores switch_type 2 for Facebook before the login starts; googleEvent stores 1.
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 2);
        // Logging out first drops any cached Facebook token, so the login starts fresh and the
        // user can choose an account.
        LoginManager.getInstance().logOut();// 退出FB的登录
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    public void googleEvent() {
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 1);
        // Signing out first makes Google show its account chooser instead of reusing the last
        // signed-in account.
        mGoogleSignInClient.signOut();
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, because the login started in
        // facebookEvent returns through this method.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in failed or was cancelled, and both cases
            // end in switchLoginFail. On success the account id and ID token go to the login with
            // type 1.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                MKOverseasSDK.getInstance().goThreadLogin(this, account.getId(), account.getIdToken(), 1, "");
            } catch (ApiException e) {
                MKLogger.i(TAG, "signInResult:failed code=" + e.getStatusCode());
                MKOverseasSDK.getInstance().switchLoginFail();
            }
        }
    }
}
