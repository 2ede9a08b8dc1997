/*
 * Drives the U8Platform account flow for Accounts: login, logout, exit dialogs, account switching
 * and the login callback. Two flags keep the flow in order: isLoginRequest drops repeat logins,
 * and isSwitch, set by onSwitchAccount, makes the next login report success at once and any logout
 * while it is set skip the platform call. A successful login result and a switch both go through
 * switchAccount, which copies the token's ids into the shared AccountSDK store and asks the
 * platform for user info that is forwarded to Unity. onCreate must run before login or the exit
 * methods, since they use the stored Activity.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.scx.lib.AccountSDK;
import com.scx.lib.SDKCenter;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8GetUserInfoListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

public class U8Account {
    private static final String TAG = "Unity";
    /**
     * The owning AccountSDK; every result and piece of account data flows back through its notify
     * and set methods.
     */
    private AccountSDK coreSdk;
    private Context mcon;
    /**
     * Set by onCreate; used for the platform login, the exit dialog and the toasts.
     */
    private Activity mActivity = null;
    private boolean isLoginRequest = false;
    /**
     * Set by onSwitchAccount and cleared only by the next login.
     */
    private boolean isSwitch = false;

    public U8Account(AccountSDK _sdk) {
        this.coreSdk = _sdk;
    }

    public void showAccountCenter(int enterGame) {
        U8Platform.getInstance().showAccountCenter(enterGame);
    }

    public void onCreate(final Bundle savedInstanceState, Activity act) {
        this.mcon = act;
        this.mActivity = act;
    }

    public void onStart(Activity act) {
        // Runs on each start, but only a non-null, non-empty id is stored, so an empty id never
        // overwrites a stored one.
        String distinctId = U8SDK.getInstance().getDistinctID();
        if (distinctId != null && distinctId.length() > 0) {
            this.coreSdk.setOtherInfo("DistinctId", distinctId);
        }
    }

    public void onPause(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop(Activity act) {
    }

    public void prepare() {
        Log.i(TAG, "=== U8Account prepare ===");
        // The flag is also cleared by a failed login and by logout. While a login request is
        // open, or after it succeeded, every later login is dropped.
        this.isLoginRequest = false;
        this.coreSdk.setOtherInfo("sub_channel_id", "");
        this.coreSdk.setHasExitWindow(true);
    }

    public void login() {
        // The switch already stored the new account, so login only clears the flag and reports
        // finished with null and 0, without calling the platform.
        if (this.isSwitch) {
            Log.i(TAG, "=== U8切换账号，无需再次请求登陆 ===");
            this.isSwitch = false;
            this.coreSdk.notifyLoginFinished(null, 0);
        } else if (this.isLoginRequest) {
            Log.i(TAG, "=== U8登陆已请求，此次请求无效 ===");
        } else {
            // Set before calling the platform so a second login arriving while this one is open
            // falls into the branch above.
            this.isLoginRequest = true;
            Log.i(TAG, "=== login:U8Account ===");
            U8Platform.getInstance().login(this.mActivity);
        }
    }

    public void logout() {
        // While a switch is pending, the platform logout is skipped and isLoginRequest is left as
        // is, but the core SDK is still told the logout finished.
        if (this.isSwitch) {
            Log.i(TAG, "=== U8切换账号，忽略登出请求 ===");
            this.coreSdk.notifyLogoutFinished();
            return;
        }
        Log.i(TAG, "=== logout ===");
        this.isLoginRequest = false;
        U8Platform.getInstance().logout();
        this.coreSdk.notifyLogoutFinished();
    }

    public void applicationExit() {
        Log.i(TAG, "U8Account:applicationExit");
        // The activity finishes and the process is killed only when the platform calls onGameExit;
        // nothing in this method ends the app without that callback.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                Log.i(TAG, "applicationExit:onGameExit");
                U8Account.this.mActivity.finish();
                Process.killProcess(Process.myPid());
            }
        });
    }

    public void useSDKExitWindow() {
        Log.i(TAG, "=== U8Platform.getInstance().exitSDK ===");
        // Unlike applicationExit, onGameExit here first shows a confirm dialog: the positive
        // button, labeled "Cancel", does nothing beyond closing it, and only the neutral "Yes"
        // button finishes the activity and kills the process.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                Log.i(TAG, "=== onGameExit ===");
                AlertDialog.Builder dialog = new AlertDialog.Builder(U8Account.this.mActivity);
                dialog.setTitle("Confirm to quit");
                dialog.setMessage("Are you sure to quit the game?");
                dialog.setCancelable(true);
                dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                    }
                });
                dialog.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        Log.i(TAG, "useSDKExitWindow:onGameExit");
                        U8Account.this.mActivity.finish();
                        Process.killProcess(Process.myPid());
                    }
                });
                dialog.show();
            }
        });
    }

    public void onBackPressed(Activity act) {
    }

    public void onDestroy(Activity act) {
        Log.i(TAG, "U8 Account onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onLoginResult(final int code, UToken data) {
        Log.i(TAG, "=== U8 Login code:" + code);
        // Only code 4 goes on to store the token and report login finished. Code 5 and every other
        // code show a long toast and return. Toasts go through runOnUiThread so they are shown on
        // the UI thread.
        if (code != 4) {
            // Clearing the flag lets the next login call reach the platform again.
            this.isLoginRequest = false;
            switch (code) {
                default:
                    this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(U8Account.this.mActivity, "其他错误:" + code, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                case 5:
                    this.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(U8Account.this.mActivity, "登录失败", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
            }
        }
        // Only code 4 reaches here; the token is stored before notifyLoginFinished, so the core
        // SDK already holds the new ids when it is told.
        switchAccount(data);
        this.coreSdk.notifyLoginFinished(null, 0);
    }

    public void onSwitchAccount(UToken token) {
        Log.i(TAG, "=== u8 切换账号 ===");
        // Set before switchAccount so the next login reports finished without calling the platform
        // again.
        this.isSwitch = true;
        switchAccount(token);
    }

    /**
     * The user-info result comes back through the listener: on success the string is sent to the
     * Unity object "GameApplication" as "onGetUserInfo|" plus the info, and on failure it is only
     * logged. An exception thrown while starting that request is printed, and the id copying below
     * still runs.
     */
    private void switchAccount(UToken token) {
        try {
            U8Platform.getInstance().getUserInfo(new U8GetUserInfoListener() {
                @Override
                public void onGetUserInfoSuccess(String userInfo) {
                    Log.i(TAG, "=== onGetUserInfoSuccess" + userInfo);
                    UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "onGetUserInfo|" + userInfo);
                }

                @Override
                public void onGetUserInfoFail() {
                    Log.i(TAG, "=== onGetUserInfoFail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        String distinctId = U8SDK.getInstance().getDistinctID();
        if (distinctId != null && distinctId.length() > 0) {
            this.coreSdk.setOtherInfo("DistinctId", distinctId);
        } else {
            Log.i(TAG, "=== switchAccount: distinctId is empty string!!! ===");
        }
        // The numeric user id becomes the account id as a decimal string, e.g. 12345 gives
        // "12345"; the token string becomes the session id, the SDK user id goes to "sdk_openid",
        // and "sub_channel_id" is reset to empty as in prepare.
        this.coreSdk.setAccountId(Integer.toString(token.getUserID()));
        this.coreSdk.setSessionId(token.getToken());
        this.coreSdk.setOtherInfo("sdk_openid", token.getSdkUserID());
        this.coreSdk.setOtherInfo("sub_channel_id", "");
        Log.i(TAG, "=== U8 Sdk UserId:" + token.getSdkUserID());
        Log.i(TAG, "=== U8 UserId:" + token.getUserID());
        // The analytics entry is looked up by name; when none is registered under "U8Analytics"
        // the commit is skipped.
        U8Analytics analytics = (U8Analytics) SDKCenter.gameAnalytics().get("U8Analytics");
        if (analytics != null) {
            analytics.commitSdkInfo(Integer.toString(token.getUserID()));
        }
    }

    public void onLogout() {
        // Platform-side logout callback; it only reports the logout to the core SDK and leaves
        // isLoginRequest and isSwitch as they are.
        Log.i(TAG, "登出成功!");
        this.coreSdk.notifyLogoutFinished();
    }
}
