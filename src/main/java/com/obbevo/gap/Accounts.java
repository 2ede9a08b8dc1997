/*
 * Routes account and activity lifecycle calls from the AccountSDK base to one of two delegates, a
 * GuestAccount and a U8Account. The delegate is chosen at each call by the "AccountType" value in
 * the shared other-info store. onCreate must run first, since it builds both delegates and every
 * later dispatch dereferences them. A U8 login is refused until InitDone sets the init flag, and
 * InitDone then calls login itself. bindingAccount can rewrite AccountType to "U8", which changes
 * where every later call goes, while the U8 callbacks near the end skip the type check.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.scx.lib.AccountSDK;
import com.u8.sdk.verify.UToken;

import java.util.concurrent.atomic.AtomicBoolean;

public class Accounts extends AccountSDK {
    private static final String TAG = "Unity";
    private Context mcon;
    private U8Account u8Account;
    /**
     * Null until onCreate; together with u8Account it is the target of each type-based dispatch
     * below.
     */
    private GuestAccount guestAccount = null;
    /**
     * Set once by InitDone and never cleared here; login reads it to decide whether a U8 login may
     * go ahead.
     */
    private AtomicBoolean isInitDone = new AtomicBoolean(false);

    /**
     * Marks initialization finished and then calls login at once, so a U8 login refused earlier is
     * issued again here; with AccountType "Guest" the guest login runs instead.
     */
    public void InitDone() {
        synchronized (this.isInitDone) {
            this.isInitDone.set(true);
        }
        login();
    }

    @Override
    public void useSDKExitWindow() {
        // Guest goes through the guest exit path and U8 through the U8 exit window; for these and
        // any other type the base applicationExit runs afterward.
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.applicationExit();
        } else if (accountType.equals("U8")) {
            this.u8Account.useSDKExitWindow();
        }
        super.applicationExit();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, Activity act) {
        // Both delegates are built before either gets onCreate, and both get it whatever the
        // account type is, so a later change of AccountType reaches a delegate that has already
        // had onCreate.
        this.guestAccount = new GuestAccount(this);
        this.u8Account = new U8Account(this);
        this.mcon = act;
        this.guestAccount.onCreate(savedInstanceState, act);
        this.u8Account.onCreate(savedInstanceState, act);
    }

    @Override
    public void prepare() {
        // Both delegates are prepared regardless of AccountType.
        this.guestAccount.prepare();
        this.u8Account.prepare();
    }

    @Override
    public void login() {
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.login();
        } else if (accountType.equals("U8")) {
            // A U8 login before init finished is only logged and dropped; InitDone issues it
            // again.
            if (!this.isInitDone.get()) {
                Log.i(TAG, ">>> U8初始化还未结束，无效的登陆请求 <<<");
            } else {
                this.u8Account.login();
            }
        }
    }

    @Override
    public void bindingAccount() {
        String bindingType = getOtherInfo("bindType");
        Log.i(TAG, "BindType:" + bindingType);
        // Only the bind type "U8" is accepted, and it rewrites AccountType so later calls reach
        // the U8 delegate; any other value logs and reports a bind error through
        // notifyOtherBindError.
        if (bindingType.equals("U8")) {
            setOtherInfo("AccountType", "U8");
            return;
        }
        Log.i(TAG, "Unknown bindingAccount Tyep!");
        notifyOtherBindError("BindOtherError!");
    }

    @Override
    public void onBackPressed(Activity act) {
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onBackPressed(act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onBackPressed(act);
        }
    }

    @Override
    public void logout() {
        String accountType = getOtherInfo("AccountType");
        Log.i(TAG, "logout type is " + accountType);
        if (accountType.equals("Guest")) {
            this.guestAccount.logout();
        } else if (accountType.equals("U8")) {
            this.u8Account.logout();
        }
    }

    @Override
    public void applicationExit() {
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.applicationExit();
        } else if (accountType.equals("U8")) {
            this.u8Account.applicationExit();
        }
        super.applicationExit();
    }

    @Override
    public void onStart(Activity act) {
        // The hooks from onStart through onRequestPermissionsResult call the base first and then
        // forward to the current type's delegate; onDestroy never calls the base, and
        // onActivityResult calls it last.
        super.onStart(act);
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onStart(act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onStart(act);
        }
    }

    @Override
    public void onPause(Activity act) {
        super.onPause(act);
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onPause(act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onPause(act);
        }
    }

    @Override
    public void onResume(Activity act) {
        super.onResume(act);
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onResume(act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onResume(act);
        }
    }

    @Override
    public void onStop(Activity act) {
        super.onStop(act);
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onStop(act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onStop(act);
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onNewIntent(newIntent);
        } else if (accountType.equals("U8")) {
            this.u8Account.onNewIntent(newIntent);
        }
    }

    @Override
    public void onRestart(Activity act) {
        super.onRestart(act);
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onRestart(act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onRestart(act);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Activity act) {
        // Configuration changes go only to the base; neither delegate receives them.
        super.onConfigurationChanged(newConfig, act);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, act);
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onRequestPermissionsResult(requestCode, permissions, grantResults, act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onRequestPermissionsResult(requestCode, permissions, grantResults, act);
        }
    }

    @Override
    public void onDestroy(Activity act) {
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onDestroy(act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onDestroy(act);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("Guest")) {
            this.guestAccount.onActivityResult(requestCode, resultCode, data, act);
        } else if (accountType.equals("U8")) {
            this.u8Account.onActivityResult(requestCode, resultCode, data, act);
        }
        super.onActivityResult(requestCode, resultCode, data, act);
    }

    /**
     * This and the next two U8 callbacks skip the AccountType check and always reach the U8
     * delegate.
     */
    public void onLoginResult(int status, UToken token) {
        this.u8Account.onLoginResult(status, token);
    }

    public void onSwitchAccount(UToken token) {
        Log.i(TAG, "u8 切换账号 -> Account.onSwitchAccount");
        this.u8Account.onSwitchAccount(token);
    }

    public void onLogout() {
        this.u8Account.onLogout();
    }

    @Override
    public void gotoUserCetner() {
        // Only U8 accounts open a user center; "isEnterGame" is parsed as a decimal int, e.g. "1"
        // becomes 1, so a non-numeric value makes parseInt throw NumberFormatException.
        String accountType = getOtherInfo("AccountType");
        if (accountType.equals("U8")) {
            String isentergame = getOtherInfo("isEnterGame");
            this.u8Account.showAccountCenter(Integer.parseInt(isentergame));
        }
    }
}
