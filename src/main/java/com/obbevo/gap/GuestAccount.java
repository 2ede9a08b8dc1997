package com.obbevo.gap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.scx.lib.AccountSDK;

import java.util.UUID;

/**
 * Guest side of the account dispatch. A guest plays without any channel account: the login is
 * local and the account id is a guest id made once for this device and kept.
 */
public class GuestAccount {
    private static final String TAG = "Unity";
    private static final String PREFS_NAME = "GuestAccount";
    private static final String KEY_GUEST_ID = "guest_id";
    private AccountSDK coreSdk;
    private Context mcon;
    private Activity mActivity = null;

    public GuestAccount(AccountSDK _sdk) {
        this.coreSdk = _sdk;
    }

    public void onCreate(final Bundle savedInstanceState, Activity act) {
        this.mcon = act;
        this.mActivity = act;
    }

    public void prepare() {
    }

    public void login() {
        Log.i(TAG, "=== login:GuestAccount ===");
        this.coreSdk.setAccountId(getGuestId());
        this.coreSdk.notifyLoginFinished(null, 0);
    }

    public void logout() {
        Log.i(TAG, "=== Guest logout ===");
        this.coreSdk.notifyLogoutFinished();
    }

    public void applicationExit() {
        Log.i(TAG, "GuestAccount:applicationExit");
        this.mActivity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * The guest id is made on the first guest login and kept in this app's preferences, so the
     * same device logs in as the same guest until app data is cleared.
     */
    private String getGuestId() {
        SharedPreferences prefs = this.mcon.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String guestId = prefs.getString(KEY_GUEST_ID, "");
        if (guestId.length() == 0) {
            guestId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GUEST_ID, guestId).commit();
        }
        return guestId;
    }

    public void onStart(Activity act) {
    }

    public void onPause(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onStop(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onBackPressed(Activity act) {
    }

    public void onDestroy(Activity act) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
    }
}
