/*
 * Walks the game through one session in a single run: start-up with a U8 login, an unpaid
 * purchase, the survey check, the comment prompt, the user center and the back key. After each
 * step, print writes the messages the game received since the last print and every screen started
 * since then, so each step's output shows only what that step caused.
 */
package com.obbevo.gap;

import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.mk.overseas.sdk.MKTestSupport;
import com.scx.lib.AccountSDK;
import com.scx.lib.PurchaseSDK;
import com.scx.lib.SDKCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example run (not part of `mvn test`): the server replacement, then
 * UnityPlayerActivity as the program, with this class doing the Unity scripts' part. It prints
 * what reaches the game and which screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Count of messages already printed; messages() returns the whole log on each call, so
     * printing resumes from here.
     */
    private int printed;

    private void print(UnityPlayerActivity game, String step) {
        System.out.println("== " + step);
        java.util.List<String> messages = UnityPlayerActivityTest.messages();
        for (; printed < messages.size(); printed++) {
            System.out.println("   game <- " + messages.get(printed));
        }
        Intent screen;
        // getNextStartedActivity removes each intent it returns, so a screen is printed once.
        while ((screen = shadowOf(game).getNextStartedActivity()) != null) {
            System.out.println("   screen: " + screen.getComponent().getShortClassName());
        }
    }

    @Test
    public void run() throws Exception {
        // Only start is called, not init; the SDK's init is left to the game's own start-up.
        MKTestSupport sdk = new MKTestSupport().start();
        try {
            // Added before the activity exists, so the product list sent at start-up contains it.
            BillingClient.testAddProduct("com.obbevo.gap.gem60", BillingClient.SkuType.INAPP, "$0.99", "USD", "60 Gems");
            UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
            AccountSDK account = SDKCenter.getDefaultAccountSDK();
            account.setOtherInfo("AccountType", "U8");
            waitFor(() -> UnityPlayerActivityTest.received("onRecvProductList|"));
            print(game, "start-up: SDK init, login through U8, product list");

            PurchaseSDK purchase = SDKCenter.getDefaultPurchaseSDK();
            purchase.setProductId("com.obbevo.gap.gem60");
            purchase.setPrice(99);
            purchase.setBalance("0");
            purchase.setRoleLevel("1");
            purchase.setOrderSerial("example-order");
            purchase.setSkuType("inapp");
            // testPayNextFlow was not called, so the billing stub ends this flow as USER_CANCELED;
            // the onPurchase prefix matches either purchase message.
            purchase.startPurchase();
            waitFor(() -> UnityPlayerActivityTest.received("onPurchase"));
            print(game, "purchase of com.obbevo.gap.gem60: the store stand-in answers unpaid");

            game.initUserSurver("10001", "1");
            waitFor(() -> UnityPlayerActivityTest.received("hasSurver|"));
            print(game, "initUserSurver");

            game.openGoogleComment("example");
            waitFor(() -> UnityPlayerActivityTest.received("onCommentDone|"));
            print(game, "openGoogleComment");

            account.setOtherInfo("isEnterGame", "1");
            account.gotoUserCetner();
            // peek leaves the intent in place so that print can list it.
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            print(game, "user center");

            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            print(game, "back key");
        } finally {
            sdk.stop();
        }
    }
}
