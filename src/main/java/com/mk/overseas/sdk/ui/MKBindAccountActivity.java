/*
 * Shows one row per third-party login provider that the SDK reports, and lets the player bind a
 * Google, Facebook or email account. Rows are built from the SDK's provider list, each with a
 * bound or unbound state. A click starts the matching flow: Google through an activity result,
 * Facebook through the callback registered in onCreate, and email through SDK screens. Successful
 * Google and Facebook sign-ins go to the SDK's goThreadBind as bind type 1 or 2. When the SDK
 * later calls the registered refresh listener, the row whose provider matches the SDK's current
 * bind type is marked bound.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mk.overseas.sdk.R;
import com.mk.overseas.sdk.adapter.MKBindAccountRCVAdapter;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.entity.MKThirdAppModel;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MKBindAccountActivity extends MKBaseActivity {

    private Context mContext;
    CallbackManager callbackManager;
    /**
     * Row models in the same order as the SDK's provider list, so a row position is also an index
     * into that list; state 1 means bound and 0 means unbound.
     */
    private List<MKThirdAppModel> data = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MKBindAccountRCVAdapter adapter;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that tags the Google sign-in intent so onActivityResult can tell its result
     * apart from the Facebook one.
     */
    private static final int RC_SIGN_IN = 9001;//google登录
    private Boolean isGoogleImgFirst = false;

    /**
     * Shown when a Google or Facebook row is clicked and dismissed by every outcome of those
     * sign-ins; it is created at the end of onCreate, before any click can reach the callbacks
     * that dismiss it.
     */
    private MKLoadingDialog mkLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_bind_account_activity_recyclerview"));
        this.mContext = this;

        // Requesting an ID token for the server_client_id resource is what gives
        // handleSignInResult a token to send; the email scope is requested alongside it.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        //facebook登录
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                MKLogger.i(TAG, "==onSuccess=" + loginResult.getAccessToken().getUserId());
                // On Facebook success, the SDK's Google-button flag is cleared and the Facebook
                // user id and access token are sent as bind type 2 with an empty password
                // argument.
                MKOverseasSDK.getInstance().setBindGoogleBtn(false);
                MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2, "");
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                MKLogger.i(TAG, "==onCancel=");
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException exception) {
                mkLoadingDialog.dismiss();
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_facebook"))).show();
            }
        });
        findViews();
        //google,facebook，email绑定成功后返回刷新ui
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(new OnRefreshBindAccountUIListener() {
            @Override
            public void refreshUI() {
                for (int i = 0; i < data.size(); i++) {
                    String accountName = data.get(i).getAccountName();
                    switch (accountName) {
                        case "google":
                            if (MKOverseasSDK.getInstance().getBindType() == 1) {
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        case "facebook":
                            if (MKOverseasSDK.getInstance().getBindType() == 2) {
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        case "email":
                            if (MKOverseasSDK.getInstance().getBindType() == 6) {
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                    }

                }
            }
        });

        mkLoadingDialog = new MKLoadingDialog(mContext);
    }


    /**
     * Wires both close controls to finish, then builds the rows and installs the adapter and its
     * click handler; onCreate calls it after the Facebook callback is registered.
     */
    private void findViews() {
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(MKResourceUtil.getId(mContext, "mk_close_ll")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ArrayList<JSONObject> thirdLoginList = MKOverseasSDK.getInstance().getThirdLoginList();
        for (int i = 0; i < thirdLoginList.size(); i++) {
            String provider = thirdLoginList.get(i).optString("provider");
            MKThirdAppModel mkThirdAppModel = new MKThirdAppModel();
            mkThirdAppModel.setAccountName(provider);
            // Any non-zero bind value from the SDK counts as bound; a provider other than google,
            // facebook or email keeps 0 and is shown unbound.
            int bindState = 0;
            switch (provider) {
                case "google":
                    bindState = MKOverseasSDK.getInstance().getBindGoogle();
                    break;
                case "facebook":
                    bindState = MKOverseasSDK.getInstance().getBindFacebook();
                    break;
                case "email":
                    bindState = MKOverseasSDK.getInstance().getBindEmail();
                    break;
            }
            if (bindState != 0) {
                mkThirdAppModel.setState(1);
            } else {
                mkThirdAppModel.setState(0);
            }
            mkThirdAppModel.setAccountImage(provider);
            data.add(mkThirdAppModel);
        }
        recyclerView = (RecyclerView) findViewById(R.id.account_bind_rcy);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MKBindAccountRCVAdapter(data, this);
        recyclerView.setAdapter(adapter);


        // The position is used directly on thirdLoginList, which works because data was filled
        // from that list in the same order. Each branch ignores fast repeated clicks. Google and
        // Facebook show the loading dialog first; email does not, and opens the tip screen instead
        // of the bind flow when the SDK's email bind value is 6.
        adapter.setRecyclerItemClickListener(new MKBindAccountRCVAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                Log.i("recyclerView", "click" + thirdLoginList.get(position));
                String provider = thirdLoginList.get(position).optString("provider");
                switch (provider) {
                    case "google":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        mkLoadingDialog.show();
                        googleEvent();
                        break;
                    case "facebook":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        mkLoadingDialog.show();
                        facebookEvent();
                        break;
                    case "email":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        if (MKOverseasSDK.getInstance().getBindEmail() == 6) {
                            //email绑定二态提示
                            MKOverseasSDK.getInstance().goEmailTipActivity(1);
                        } else {//email绑定一态
                            emailEvent();
                        }

                        break;
                }
            }
        });
    }

    /**
     * 点击facebook绑定按钮
     */
    private void facebookEvent() {
        // Bind type 2 is set before login so that refreshUI later marks the facebook row; logging
        // out first clears any current Facebook session, so the registered callback receives a new
        // token.
        MKOverseasSDK.getInstance().setBindType(2);
        LoginManager.getInstance().logOut();// 退出FB的登录
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * 点击email绑定按钮
     */
    private void emailEvent() {
        // Records bind type 6 and the bind activity state, resets the SDK's email-bound flag, then
        // hides this screen and opens the email register screen.
        MKOverseasSDK.getInstance().setBindType(6);
        MKOverseasSDK.getInstance().setActivityState(1);//1绑定
        MKOverseasSDK.getInstance().setEmailAccountBinded(false);
        hide();
        MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
    }

    /**
     * 点击google绑定按钮
     */
    private void googleEvent() {
        // Bind type 1 is set for refreshUI, and the cached Google account is signed out before the
        // sign-in intent starts; its result comes back through onActivityResult under RC_SIGN_IN.
        MKOverseasSDK.getInstance().setBindType(1);
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onResume() {
        // Each resume requests sensor portrait or sensor landscape from the SDK's screen setting,
        // except on Android 8.0 (API 26), where the requested orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The SDK keeps no listener that holds this closed screen.
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * Pass the activity result to the Facebook SDK
         */
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Facebook receives every result first; only a result tagged RC_SIGN_IN is then read as a
        // Google sign-in.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled. On success, the
            // Google id and ID token go to the SDK as bind type 1 and the Google-button flag is
            // set. Either way the loading dialog is dismissed, and a failure also shows the Google
            // bind-failure toast.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            MKOverseasSDK.getInstance().setBindGoogleBtn(true);
            MKOverseasSDK.getInstance().goThreadBind(this, account.getId(), account.getIdToken(), 1, "");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            MKLogger.i(TAG, "signInResult:failed code=" + e.getStatusCode());
            MKLogger.i(TAG, "message=" + e.getStatusMessage());
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_google"))).show();
        }

    }
}
