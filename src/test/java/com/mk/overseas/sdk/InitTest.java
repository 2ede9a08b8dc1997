/*
 * Checks SDK start-up against the local server that MKTestSupport runs. With the policy screen
 * off, init reports success and fills login types, community links, the SKU list and policy URLs
 * from the server's answer. With it on, init waits for consent on the privacy screen, and a stored
 * consent skips that screen on the next launch. A stopped server gives initFail with a network
 * toast, and getServerTime answers the server clock or fails when the server rejects the game's
 * signature. Each test builds its own MKTestSupport in t, and tearDown stops its server.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.str;
import static com.mk.overseas.sdk.MKTestSupport.toast;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.mk.overseas.sdk.api.OnTimeListener;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKMobileUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * Set by each test and replaced when a test simulates a relaunch, so tearDown always stops the
     * current server.
     */
    private MKTestSupport t;

    @After
    public void tearDown() {
        // t stays null if start() threw, because the assignment only happens after start()
        // returns.
        if (t != null) {
            t.stop();
        }
    }

    @Test
    public void policyOffInitSucceedsAndFillsSettings() throws Exception {
        t = new MKTestSupport().start().init();
        MKOverseasSDK sdk = MKOverseasSDK.getInstance();
        assertTrue(t.events.toString(), t.events.contains("initSuccess"));
        // start() set user_policy_open to 0, so init must not have started any screen.
        assertNull(shadowOf(t.host).getNextStartedActivity());
        assertEquals(Arrays.asList("google", "facebook", "email"), sdk.getLoginTypeSetting());
        assertEquals(Arrays.asList("discord", "facebook", "cafe"), sdk.getGameCommList());
        assertEquals("https://cafe.example.com/gap", sdk.getGameCommMap().get("cafe"));
        // The SKU list is kept as a JSON array string in shared preferences; "" is the default
        // when it was never stored.
        assertEquals(4, new JSONArray((String) MKSharedPreferencesUtil.getParam(t.host, "SKuList", "")).length());
        // Policy URLs are built on the mk.host address that start() points at the local server.
        String base = "http://127.0.0.1:" + t.server.getPort();
        assertEquals(base + "/page/policy/user/EN.html", sdk.getUser_policy());
        assertEquals(base + "/page/policy/delete/EN.html", sdk.getDelete_user_policy());
        // the manifest's versionCode 1, and a meta-data key it lacks
        assertEquals("0.0.1", MKMobileUtil.getStringVersionCode());
        assertEquals("none", MKCommonUtil.getMetaDataValue(t.host, "mk_absent_key", "none"));
    }

    @Test
    public void policyScreenDeclineShowsTipAgreeInitsAndIsNotShownAgain() throws Exception {
        t = new MKTestSupport().start();
        // Set after start(), which forces the flag to 0, and before init() reads the settings.
        t.server.settings().getJSONObject("game_other_cfg").put("user_policy_open", 1);
        t.init();
        // init() also stops waiting once a screen is started, so it returns here with neither init
        // event.
        assertFalse(t.events.contains("initSuccess"));
        Activity privacy = open(MKPrivacyActivity.class);
        WebView webView = (WebView) view(privacy, "mk_wv");
        assertEquals(MKOverseasSDK.getInstance().getUser_policy(), shadowOf(webView).getLastLoadedUrl());

        // Declining opens the tip screen, and going back closes only the tip, leaving init
        // pending.
        view(privacy, "mk_privacy_refuse_btn").performClick();
        Activity tip = open(MKPrivacyTipActivity.class);
        view(tip, "mk_privacy_tip_back_btn").performClick();
        assertTrue(tip.isFinishing());
        assertFalse(privacy.isFinishing());
        assertFalse(t.events.contains("initSuccess"));

        // Agreeing is what finishes the privacy screen and completes init.
        view(privacy, "mk_privacy_agree_btn").performClick();
        assertTrue(privacy.isFinishing());
        assertTrue(t.events.contains("initSuccess"));

        // the next launch: a new SDK instance over the same stored data
        t.stop();
        // start() resets the SDK singleton and click guards but not stored app data, so the
        // earlier consent is still there.
        t = new MKTestSupport().start();
        t.server.settings().getJSONObject("game_other_cfg").put("user_policy_open", 1);
        t.init();
        assertTrue(t.events.contains("initSuccess"));
        assertNull(shadowOf(t.host).getNextStartedActivity());
    }

    @Test
    public void noServerGivesInitFailAndNetworkToast() throws Exception {
        t = new MKTestSupport().start();
        // Stopping the server after start() leaves mk.host pointing at a closed port.
        t.server.stop();
        t.init();
        assertTrue(t.events.contains("initFail"));
        assertEquals(str("mk_network_error"), toast());
    }

    @Test
    public void serverTimeAndErrorAnswer() throws Exception {
        t = new MKTestSupport().start().init();
        // Callbacks may arrive on request threads while waitFor reads the list on the test thread.
        List<String> times = new CopyOnWriteArrayList<>();
        OnTimeListener listener = new OnTimeListener() {
            @Override
            public void getTimeSuccess(String time) {
                times.add(time);
            }

            @Override
            public void getTimeFail() {
                times.add("fail");
            }
        };
        // Seconds since the epoch; an answer between this and the time read after the call must be
        // the current server clock.
        long before = System.currentTimeMillis() / 1000;
        MKOverseasSDK.getInstance().getServerTime(t.host, listener);
        waitFor(() -> times.size() == 1);
        long time = Long.parseLong(times.get(0));
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);

        // a server that refuses the game's signature answers with an error
        t.server.settings().getJSONObject("game").put("check_sign", true).put("game_key", "another_key");
        // Cleared so that waitFor counts only the answer to the second request.
        times.clear();
        MKOverseasSDK.getInstance().getServerTime(t.host, listener);
        waitFor(() -> times.size() == 1);
        assertEquals("fail", times.get(0));
    }
}
