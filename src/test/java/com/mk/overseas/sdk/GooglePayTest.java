/*
 * Robolectric tests for Google Play payments against a billing client double and the local server.
 * setUp registers one in-app product and one subscription with the double, then starts, inits and
 * logs in. pay builds an order and calls payGoogle. Outcomes are read from the payDone events the
 * harness records and from purchases still held by the double. payWithCheckLost leaves a paid
 * purchase unchecked by pointing the SDK at a closed port at the right moment. restart drops the
 * SDK singleton to run a second start, where unfinished purchases are sent again, refused or
 * recovered.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mk.overseas.sdk.api.OnGoogleCommentListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 10: Google Play purchase, unfinished purchases, products, restore, review, analytics. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    /**
     * Registered as an in-app product in setUp.
     */
    private static final String GEM = "com.obbevo.gap.gem60";
    /**
     * Registered as a subscription in setUp.
     */
    private static final String MONTH = "com.obbevo.gap.monthcard";
    private final MKTestSupport t = new MKTestSupport();

    @Before
    public void setUp() throws Exception {
        // The double is reset and given its products before start, so each test sees only these
        // two products from init on.
        BillingClient.testReset();
        BillingClient.testAddProduct(GEM, "inapp", "$0.99", "USD", "60 Gems");
        BillingClient.testAddProduct(MONTH, "subs", "$4.99", "USD", "Monthly Pass");
        t.start().init().login();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private static MKOverseasSDK sdk() {
        return MKOverseasSDK.getInstance();
    }

    private void pay(String product, String skuType) {
        // pay is called several times in quick succession, so the static lastPayClickTime is
        // zeroed before each call.
        MKTestSupport.setStatic(MKCommonUtil.class, "lastPayClickTime", 0L);
        MKGoogleOrderInfo order = new MKGoogleOrderInfo();
        order.setProduct_id(product);
        order.setPrice("0.99");
        order.setServer_id("1");
        order.setRole_id("10001");
        // skuType tells payGoogle which kind of product to buy, "inapp" or "subs".
        sdk().payGoogle(t.host, order, skuType);
    }

    private List<String> payDones() {
        // Keeps the payDone events in the order they were recorded.
        return t.events.stream().filter(e -> e.startsWith("payDone")).collect(Collectors.toList());
    }

    private String lastPayDone() {
        // Throws when no payDone event exists yet, so callers wait for one first.
        return payDones().get(payDones().size() - 1);
    }

    /** A paid purchase whose receipt check never reaches the server: it stays in the store. */
    private void payWithCheckLost(String product, String skuType) throws Exception {
        // order_token in the host's preferences changes when the SDK makes a new order; its old
        // value marks the moment to stop below.
        String before = (String) MKSharedPreferencesUtil.getParam(t.host, "order_token", "");
        int done = payDones().size();
        // The next billing flow will end paid.
        BillingClient.testPayNextFlow();
        pay(product, skuType);
        // run the main thread until the order is made; the billing flow's end is then queued
        while (before.equals(MKSharedPreferencesUtil.getParam(t.host, "order_token", "")) && payDones().size() == done) {
            // Steps the main looper one task at a time so the loop can stop before the receipt
            // check is sent; the sleep gives background threads time to write the token.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        // Nothing listens on port 1, so the receipt check sent next cannot connect.
        System.setProperty("mk.host", "http://127.0.0.1:1");
        waitFor(() -> payDones().size() > done);
        // Later requests, including those after restart, reach the test server again.
        System.setProperty("mk.host", "http://127.0.0.1:" + t.server.getPort());
        // A paid purchase whose check never arrived ends with payDone:3.
        assertEquals("payDone:3", lastPayDone());
    }

    /** The game starts again: a new SDK, inited and logged in, with the same store and server. */
    private void restart() {
        // Clearing the singleton makes the next getInstance build a new SDK, and clearing events
        // lets payDone counts start from zero.
        MKTestSupport.setStatic(MKOverseasSDK.class, "instance", null);
        t.events.clear();
        t.init().login();
    }

    private List<Purchase> owned(String skuType) {
        final List<Purchase> found = new ArrayList<>();
        // The list is read right after the call, so this relies on the double answering inside
        // queryPurchasesAsync.
        BillingClient.newBuilder(t.host).build().queryPurchasesAsync(skuType, (r, list) -> found.addAll(list));
        return found;
    }

    @Test
    public void paidPurchaseIsCheckedAndConsumedUnpaidOneIsCancelledAndStoreErrorFails() throws Exception {
        BillingClient.testPayNextFlow();
        pay(GEM, "inapp");
        waitFor(() -> payDones().size() == 1);
        // A paid, checked purchase reports 1 and is consumed, so the store holds nothing.
        assertEquals("payDone:1", lastPayDone());
        assertTrue(owned("inapp").isEmpty());

        // Without testPayNextFlow the flow ends unpaid and is reported as a cancel.
        pay(GEM, "inapp");
        waitFor(() -> payDones().size() == 2);
        assertEquals("payDone:" + MKConstants.PAY_CANCEL, lastPayDone());
        assertTrue(owned("inapp").isEmpty());

        // A failing flow is reported with PAY_FAIL.
        BillingClient.testFailNextFlow();
        pay(GEM, "inapp");
        waitFor(() -> payDones().size() == 3);
        assertEquals("payDone:" + MKConstants.PAY_FAIL, lastPayDone());
    }

    @Test
    public void purchaseLeftUnfinishedIsSentAndConsumedAtNextStart() throws Exception {
        payWithCheckLost(GEM, "inapp");
        // The unchecked purchase is still owned in the store.
        assertEquals(1, owned("inapp").size());

        restart();
        // At the next start getBudanList sends the left purchase to the server, which reports 1
        // and consumes it.
        sdk().getBudanList();
        waitFor(() -> payDones().size() == 1);
        assertEquals("payDone:1", lastPayDone());
        assertTrue(owned("inapp").isEmpty());
    }

    @Test
    public void leftPurchaseWhoseOrderTokenWasReplacedIsRefused() throws Exception {
        payWithCheckLost(GEM, "inapp");
        pay(GEM, "inapp"); // a later order, not paid, replaces the stored order token
        // This unpaid order replaced the stored order token, so the earlier purchase no longer
        // matches it.
        waitFor(() -> payDones().size() == 2);

        restart();
        sdk().getBudanList();
        waitFor(() -> payDones().size() == 1);
        // The left purchase is refused with 3 instead of 1.
        assertEquals("payDone:3", lastPayDone());
    }

    @Test
    public void productListGivesInAppAndSubscriptionProducts() throws Exception {
        final String[] json = new String[1];
        // The callback receives the product list as a JSON array string.
        sdk().getGoogleProductList("1", t.host, list -> json[0] = list);
        waitFor(() -> json[0] != null);
        JSONArray products = new JSONArray(json[0]);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            ids.add(products.getJSONObject(i).getString("product_id"));
        }
        // the server lists gem330 and gem1280 too, but the store does not sell them
        assertEquals(Arrays.asList(GEM, MONTH), ids);
        JSONObject month = products.getJSONObject(1);
        // Price, currency symbol and title come from the store's entry for the product.
        assertEquals("$4.99 USD Monthly Pass", month.getString("price") + " " + month.getString("symbol") + " " + month.getString("title"));
        // The server id passed to getGoogleProductList is kept by the SDK.
        assertEquals("1", sdk().getServerID());
    }

    @Test
    public void subscriptionRestoreReportsTheServerCodesAndShowsTheTip() throws Exception {
        payWithCheckLost(MONTH, "subs");
        // the store sells gem60 as a subscription, the server knows it as an in-app product
        BillingClient.testAddProduct(GEM, "subs", "$0.99", "USD", "60 Gems");
        payWithCheckLost(GEM, "subs");
        final List<Integer> codes = new ArrayList<>();
        MKGoogleRecoverInfo info = new MKGoogleRecoverInfo();
        info.setServer_id("1");
        info.setRole_id("10001");
        // The callback is called once per left subscription with the server's code.
        sdk().payGoogleRecover(t.host, info, codes::add);
        waitFor(() -> codes.size() == 2);
        // The two answers may arrive in either order, so the codes are sorted before comparing.
        Collections.sort(codes);
        // One subscription recovers with 0, while the gem bought as a subscription gets 25.
        assertEquals(Arrays.asList(0, 25), codes);

        MKRecoverSuccessTipActivity activity = open(MKRecoverSuccessTipActivity.class);
        // The tip's OK button closes it.
        view(activity, "mk_recover_ok_btn").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentFlowSucceedsAndFirebaseEventIsLogged() {
        final List<String> comment = new ArrayList<>();
        sdk().goCommentActivity("level_up", new OnGoogleCommentListener() {
            @Override
            public void googleCommentSuceess() {
                comment.add("success");
            }

            @Override
            public void googleCommentFail() {
                comment.add("fail");
            }
        });
        // The review outcome arrives through the listener, so the test waits for either callback.
        waitFor(() -> !comment.isEmpty());
        assertEquals(Collections.singletonList("success"), comment);
        // A successful review also records a "mj_comment" event in the analytics channel the
        // harness prefixes with "ta:".
        assertTrue(t.events.contains("ta:mj_comment"));

        sdk().commitFirebaseEvent("level_up", Collections.singletonMap("level", (Object) 12));
        // Firebase events are checked through the log written under the "FirebaseAnalytics" tag:
        // exactly one entry, starting with the event name and holding its parameters, such as
        // level=12.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("level_up") && logs.get(0).msg.contains("level=12"));
    }
}
