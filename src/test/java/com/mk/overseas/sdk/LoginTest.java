/*
 * Exercises the login flows against a fresh server, with MKServer.LOG cleared and the SDK inited
 * before each test. Events arrive as "loginSuccess:account:isVisitor", and MKServer.LOG lines show
 * which request the SDK sent and the error code it got back. Tests cover a guest login followed by
 * token login, a relaunch in which the server no longer knows the session, init with no report
 * listener, a suspended device, and login by the game's own account id. relaunch() swaps t for a
 * new instance over the same stored data.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.started;
import static com.mk.overseas.sdk.MKTestSupport.text;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MKServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaced by relaunch(), so tearDown stops whichever server is current.
     */
    private MKTestSupport t;

    @Before
    public void setUp() throws Exception {
        // LOG is static and shared across tests, so entries from earlier tests would otherwise
        // satisfy the contains() checks.
        MKServer.LOG.clear();
        t = new MKTestSupport().start().init();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private String stored(String key) {
        // Returns "" when the key was never stored.
        return (String) MKSharedPreferencesUtil.getParam(t.host, key, "");
    }

    /** The next launch: a new SDK instance over the same stored data, a server that forgot all sessions. */
    private void relaunch() throws Exception {
        // The old server must stop before a new instance starts its own server and resets the SDK
        // singleton.
        t.stop();
        t = new MKTestSupport().start().init();
    }

    @Test
    public void guestLoginThenTokenLoginWithWelcomeAndPushToken() throws Exception {
        t.login();
        // true marks a visitor; the account is "MK" followed by the stored uuid 100001.
        assertTrue(t.events.toString(), t.events.contains("loginSuccess:MK100001:true"));
        assertEquals("100001", stored("uuid"));
        String token = stored("token");
        assertFalse(token.isEmpty());
        TextView welcome = (TextView) view(ShadowToast.getLatestToast().getView(), "mk_tips_tv");
        assertTrue(welcome.getText().toString(), welcome.getText().toString().endsWith("MVFN:MK100001"));
        // The push token is delivered and bound after login returns, so the test waits for both
        // the callback and the server's log line.
        waitFor(() -> t.has("firebaseToken:")
                && MKServer.LOG.contains("/message/hw/bindToken uuid=100001 -> error 0"));

        // Cleared so that the second login's event is not matched by the first one.
        t.events.clear();
        t.login();
        assertTrue(t.events.contains("loginSuccess:MK100001:true"));
        // The second login reuses the stored token: the server answers error 0 and the stored
        // token stays the same.
        assertTrue(MKServer.LOG.contains("/v1.4.1/login/hw uuid=100001 -> error 0"));
        assertEquals(token, stored("token"));
    }

    @Test
    public void unknownTokenGuestLogsInAgainLinkedAccountSeesInvalidScreen() throws Exception {
        t.login();
        relaunch();
        t.login();
        // The relaunched server rejects the old token with error 3, yet the guest still ends with
        // a visitor login.
        assertTrue(MKServer.LOG.contains("/v1.4.1/login/hw uuid=100001 -> error 3"));
        assertTrue(t.events.toString(), t.events.contains("loginSuccess:MK100001:true"));

        // a Google account whose session the server no longer knows
        MKOverseasSDK.getInstance().goThreadLogin(t.host, "google-user-1", "google-id-token", 1, "");
        waitFor(() -> t.has("switchLoginSuccess"));
        relaunch();
        // After the relaunch the linked account's token is unknown, so the SDK shows the
        // invalid-login screen instead of reporting a login.
        MKOverseasSDK.getInstance().goLogin(t.host);
        Activity invalid = open(MKLoginInvalidActivity.class);
        // The prefix matches both loginSuccess and loginFail, so nothing at all may have reached
        // the game yet.
        assertFalse(t.has("login"));
        view(invalid, "mk_login_invalid_btn").performClick();
        started(MKSwitchAccountActivity.class);

        // what the switch screen does with the Google sign-in result
        MKOverseasSDK.getInstance().goThreadLogin(t.host, "google-user-1", "google-id-token", 1, "");
        // Signing in from the switch screen reports a non-visitor login, finishes the invalid
        // screen and clears the invalid flag.
        waitFor(() -> t.has("loginSuccess"));
        assertTrue(t.events.toString(), t.events.contains("loginSuccess:MK100001:false"));
        assertTrue(invalid.isFinishing());
        assertFalse(MKOverseasSDK.getInstance().getLoginInvaildIn());
    }

    @Test
    public void loginAndSwitchWithNoReportListener() throws Exception {
        t.stop();
        // A null report listener must not stop login, push token delivery or switching.
        t = new MKTestSupport().start().init(null).login();
        assertTrue(t.events.toString(), t.events.contains("loginSuccess:MK100001:true"));
        waitFor(() -> t.has("firebaseToken:"));
        MKOverseasSDK.getInstance().goThreadLogin(t.host, "google-user-1", "google-id-token", 1, "");
        waitFor(() -> t.has("switchLoginSuccess"));
    }

    @Test
    public void suspendedAccountSeesItsSuspensionAndExits() throws Exception {
        // The suspension is keyed by this device's adid, so the next login from this device hits
        // it.
        t.server.settings().getJSONArray("suspended").put(new JSONObject()
                .put("device_id", MKOverseasSDK.getInstance().getAdid()).put("until", "2099-12-31 23:59:59")
                .put("reason", "Cheating tools").put("note", "Write to support to appeal."));
        MKOverseasSDK.getInstance().goLogin(t.host);
        Activity suspend = open(MKLoginSuspendActivity.class);
        assertEquals("Account: MK100001", text(suspend, "mk_suspend_account_tv"));
        assertEquals("Suspended until: 2099-12-31 23:59:59", text(suspend, "mk_suspend_time_tv"));
        assertEquals("Reason: Cheating tools", text(suspend, "mk_suspend_reason_tv"));
        assertEquals("Write to support to appeal.", text(suspend, "mk_suspend_note_tv"));

        view(suspend, "mk_suspend_exit_btn").performClick();
        // Exiting calls exitAppCallBack, and no login success is ever reported.
        assertTrue(t.events.contains("exitApp"));
        assertFalse(t.has("loginSuccess"));
    }

    @Test
    public void gameAccountLoginResumesSameAccountAndStartsNewForAnother() {
        MKOverseasSDK sdk = MKOverseasSDK.getInstance();
        // Login by the game's own account id; the first call creates account 100001.
        sdk.goDJLogin(t.host, "player-1");
        waitFor(() -> t.has("loginSuccess"));
        assertTrue(t.events.toString(), t.events.contains("loginSuccess:MK100001:true"));

        t.events.clear();
        sdk.goDJLogin(t.host, "player-1");
        waitFor(() -> t.has("loginSuccess"));
        assertTrue(t.events.contains("loginSuccess:MK100001:true"));
        // The same id resumes through token login, which the server accepts with error 0.
        assertTrue(MKServer.LOG.contains("/v1.4.1/login/hw uuid=100001 -> error 0"));

        t.events.clear();
        // A different id gets a new account, 100002, rather than the stored one.
        sdk.goDJLogin(t.host, "player-2");
        waitFor(() -> t.has("loginSuccess"));
        assertTrue(t.events.toString(), t.events.contains("loginSuccess:MK100002:true"));
    }
}
