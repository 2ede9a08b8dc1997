/*
 * Tests the game's UnityPlayerActivity end to end: each test starts the SDK support and creates a
 * fresh activity, then acts as the Unity scripts through the scx AccountSDK, PurchaseSDK and
 * analytics objects or the activity's public methods. What reaches the scripts is read back from
 * Robolectric's log under the tag Unity, and messages and received turn those log lines into the
 * message strings the assertions check. Before each activity is created, the billing stub's static
 * catalogue is reset and refilled with one product.
 */
package com.obbevo.gap;

import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.mk.overseas.sdk.BindSwitchTest;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.MKTestSupport;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.scx.lib.AccountSDK;
import com.scx.lib.PurchaseSDK;
import com.scx.lib.SDKCenter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The game's side: UnityPlayerActivity started as the program, the test doing the Unity scripts'
 * part through the scx layer and the activity's public methods.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private MKTestSupport sdk;
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;
    private AccountSDK account;

    @Before
    public void setUp() throws Exception {
        sdk = new MKTestSupport().start();
        // The stub's catalogue, kept purchases and pay switch are static, so without this reset
        // one test's purchases would still be owned in the next.
        BillingClient.testReset();
        BillingClient.testAddProduct("com.obbevo.gap.gem60", BillingClient.SkuType.INAPP, "$0.99", "USD", "60 Gems");
        // Only created, not resumed; tests that need later lifecycle steps call them on the
        // controller.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        game = controller.get();
        account = SDKCenter.getDefaultAccountSDK();
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /**
     * @return the messages that reached the game's scripts
     */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only lines with this prefix are messages; the prefix is cut off, leaving for example
            // onLoginFinished|0.
            if (item.msg.startsWith("GameApplication.OnUnityMessage: ")) {
                messages.add(item.msg.substring("GameApplication.OnUnityMessage: ".length()));
            }
        }
        return messages;
    }

    /**
     * The log keeps earlier messages, so once a prefix has been received this stays true for the
     * rest of the test.
     */
    static boolean received(String prefix) {
        for (String message : messages()) {
            if (message.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private void startAsU8() {
        account.setOtherInfo("AccountType", "U8");
        waitFor(() -> received("onRecvProductList|"));
    }

    @Test
    public void startUpInitsLogsInThroughU8AndSendsTheProductList() {
        startAsU8();
        assertTrue(messages().toString(), received("onLoginFinished|0"));
        // Index 2 pins the product list as the third message in arrival order.
        assertTrue(messages().toString(), messages().get(2).contains("\"product_id\":\"com.obbevo.gap.gem60\""));
    }

    @Test
    public void u8LogoutThenLoginLogsInAgain() {
        startAsU8();
        account.logout();
        account.login();
        // Counts exact matches across the whole log: one from start-up and one from this login
        // make two.
        waitFor(() -> Collections.frequency(messages(), "onLoginFinished|0") == 2);
    }

    @Test
    public void guestLoginReportsItsAccount() {
        account.setOtherInfo("AccountType", "Guest");
        // Checked without waitFor, so the login message must already be logged when login returns.
        account.login();
        assertTrue(received("onLoginFinished|0"));
        assertFalse(account.getAccountId().isEmpty());
    }

    @Test
    public void purchaseReportsSuccessWhenPaidAndCancelWhenNot() {
        startAsU8();
        PurchaseSDK purchase = SDKCenter.getDefaultPurchaseSDK();
        purchase.setProductId("com.obbevo.gap.gem60");
        purchase.setProductName("60 Gems");
        purchase.setPrice(99);
        purchase.setBalance("0");
        purchase.setRoleId("10001");
        purchase.setRoleLevel("35");
        purchase.setZoneId("1");
        purchase.setOrderSerial("game-order-1");
        purchase.setSkuType("inapp");
        purchase.startPurchase();
        // No pay switch is set, so the stub's flow ends with USER_CANCELED.
        waitFor(() -> received("onPurchaseCancel"));

        // Pays only the next flow; the stub clears the switch when that flow launches.
        BillingClient.testPayNextFlow();
        purchase.setOrderSerial("game-order-2");
        sdk.events.clear();
        // Zeroed so that the first purchase's click time has no bearing on this one, made straight
        // after it.
        MKTestSupport.setStatic(MKCommonUtil.class, "lastPayClickTime", 0L);
        purchase.startPurchase();
        waitFor(() -> received("onPurchaseFinish|0"));
    }

    @Test
    public void customEventIsSubmittedOnlyWithAnEventId() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("roleID", "10001");
        SDKCenter.gameAnalytics().get("U8Analytics").commitCustomEvent("level_up", parameters);
        // Without an eventId nothing is logged under U8Platform, which also makes get(0) below the
        // second call's line.
        assertEquals(0, ShadowLog.getLogsForTag("U8Platform").size());
        parameters.put("eventId", "e1");
        SDKCenter.gameAnalytics().get("U8Analytics").commitCustomEvent("level_up", parameters);
        assertTrue(ShadowLog.getLogsForTag("U8Platform").get(0).msg.contains("eventId=e1"));
    }

    @Test
    public void surveyCommentRewardAndBackKeyReachTheGame() throws Exception {
        startAsU8();
        game.initUserSurver("10001", "1");
        waitFor(() -> received("hasSurver|1"));
        // Emptying the server's survey list turns the next answer from hasSurver|1 to hasSurver|0.
        sdk.server.settings().put("surveys", new JSONArray());
        game.initUserSurver("10001", "1");
        waitFor(() -> received("hasSurver|0"));
        game.openGoogleComment("level_10");
        // The comment's argument comes back in onCommentDone, and the ad's id in onRewardAdClose.
        waitFor(() -> received("onCommentDone|level_10"));
        game.watchRewardVideoAd("{\"id\":\"ad7\",\"adsType\":\"gold\",\"eventId\":\"e2\"}");
        waitFor(() -> received("onRewardAdClose|ad7"));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Checked without waiting: the back key's message is logged during dispatchKeyEvent.
        assertTrue(received("onCustomBackPressed"));
    }

    @Test
    public void bindWithAnUnknownTypeReportsTheBindError() {
        account.setOtherInfo("bindType", "Facebook");
        account.bindingAccount();
        // An unknown bind type gives the error message within bindingAccount itself, with no wait.
        assertTrue(received("onOtherBindError|"));
    }

    @Test
    public void userCenterOpensAndExitEndsTheGame() {
        startAsU8();
        account.setOtherInfo("isEnterGame", "1");
        account.gotoUserCetner();
        // Either activity may record the start; the assertion below then requires it to be the
        // game's.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null
                || shadowOf(sdk.host).peekNextStartedActivity() != null);
        assertEquals(MKUserCenterLandscapeActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        account.applicationExit();
        assertTrue(game.isFinishing());
    }

    @Test
    public void logoutLangObbRestartAndTheReportOnDestroy() {
        account.setOtherInfo("AccountType", "Guest");
        account.logout();
        assertTrue(received("onLogoutFinished|"));
        assertEquals("en", game.getLang());
        assertTrue(game.getExpansionObbDirectory().endsWith("/Android/obb/com.mk.overseas.sdk/main.1.com.mk.overseas.sdk.obb"));

        // The alarm must fire more than 100 ms from now by the wall clock, and the game finishes
        // itself.
        game.doRestart(50);
        long at = shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
        assertTrue(at - System.currentTimeMillis() > 100);
        assertTrue(game.isFinishing());

        SDKCenter.gameAnalytics().get("U8Analytics").setOtherInfo("serverID", "1");
        // With serverID set, destroying the activity sends a report with dataType=4, the first
        // U8Platform line of this test.
        controller.destroy();
        assertTrue(ShadowLog.getLogsForTag("U8Platform").get(0).msg.contains("dataType=4"));
    }

    @Test
    public void accountSwitchReachesTheGame() {
        startAsU8();
        MKOverseasSDK.getInstance().goSwitchAccountActivity();
        MKSwitchAccountActivity sw = MKTestSupport.open(MKSwitchAccountActivity.class);
        // A successful google sign-in on the switch screen changes the account, which the game
        // hears as onSwitchAccount.
        BindSwitchTest.signIn(sw, BindSwitchTest.provider(sw, "google"), Activity.RESULT_OK, "id", "g-9", "idToken", "gt");
        waitFor(() -> received("onSwitchAccount"));
    }
}
