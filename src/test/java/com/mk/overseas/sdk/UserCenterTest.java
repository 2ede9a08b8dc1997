/*
 * Robolectric tests of the SDK's user center screens, run against the local MKServer that
 * MKTestSupport starts before each test and stops after it. Each test logs in, has MKOverseasSDK
 * open a screen, then reads views by resource name, clicks grid entries and checks which screen
 * starts, which URL a WebView loads, or what the server log recorded. The landscape test also
 * follows an account-deletion countdown on the main looper's fake clock, both while the activity
 * lives and after it is destroyed.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.started;
import static com.mk.overseas.sdk.MKTestSupport.text;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelCompleteMethod;
import com.mk.overseas.sdk.ui.MKAccountCancelPrivacyActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelTipActivity;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityWebActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import server.MKServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Built fresh in setUp and stopped in tearDown; the tests reach its host activity, its server
     * and its login through it.
     */
    private MKTestSupport t;
    private MKOverseasSDK sdk;

    @Before
    public void setUp() throws Exception {
        // LOG is static and the waitFor conditions only ask whether it contains a line, so a line
        // left by an earlier test could satisfy them before this test's request happened.
        MKServer.LOG.clear();
        t = new MKTestSupport().start().init();
        sdk = MKOverseasSDK.getInstance();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /** The grid's item at that position, as laid out. */
    private static View item(Activity activity, String grid, int position) {
        // Runs the main looper's pending work first so the grid has laid out its children;
        // getChildAt indexes laid-out children, so position matches the adapter position only
        // while the grid shows from its first item.
        shadowOf(Looper.getMainLooper()).idle();
        return ((GridView) view(activity, grid)).getChildAt(position);
    }

    @Test
    public void userCenterShowsAccountAndEachEntryOpensItsScreen() {
        // Before any login, asking for the user center starts nothing on the host.
        sdk.goUserCenterActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(t.host).getNextStartedActivity());

        t.login();
        sdk.goUserCenterActivity(0);
        Activity center = open(MKUserCenterActivity.class);
        View root = center.getWindow().getDecorView();
        assertEquals("MK100001", text(root, "mk_user_center_name_tv"));
        assertEquals("Guest", text(root, "mk_user_center_type_tv"));
        // labels and screens are parallel: entry i must show labels[i] and, when clicked, start
        // screens[i], so an entry added or moved needs both arrays changed in step.
        String[] labels = {"Bind account", "Switch account", "Community", "Survey", "Delete account", "User agreement"};
        Class<?>[] screens = {MKBindAccountActivity.class, MKSwitchAccountTouristTipActivity.class, MKGameCommunityActivity.class,
                MKUserSurveyActivity.class, MKAccountCancelPrivacyActivity.class, MKUserCenterPrivacyActivity.class};
        for (int i = 0; i < labels.length; i++) {
            View entry = item(center, "mk_user_center_gv", i);
            assertEquals(labels[i], text(entry, "mk_user_center_tiem_tv"));
            // The click goes to the entry's inner row view, not to the grid item itself.
            view(entry, "mk_user_center_tiem_rl").performClick();
            started(screens[i]);
        }
        // a guest sees the dot on the bind entry
        assertEquals(View.VISIBLE, view(item(center, "mk_user_center_gv", 0), "mk_user_center_tiem_sport").getVisibility());

        // Built directly rather than from the intent the click started; the page must come from
        // the test server's own port.
        Activity policy = Robolectric.buildActivity(MKUserCenterPrivacyActivity.class).setup().get();
        WebView webView = (WebView) view(policy, "mk_wv");
        assertEquals("http://127.0.0.1:" + t.server.getPort() + "/page/policy/user/EN.html", shadowOf(webView).getLastLoadedUrl());

        view(root, "mk_close_img").performClick();
        assertTrue(center.isFinishing());
    }

    @Test
    public void landscapeCenterCountsDownPendingDeletionAndStopsOnClose() {
        t.login();
        sdk.goUserCenter1Activity();
        // Built from the intent the SDK started, so the activity sees the same extras; setup takes
        // it through create, start and resume.
        ActivityController<MKUserCenterLandscapeActivity> controller =
                Robolectric.buildActivity(MKUserCenterLandscapeActivity.class, started(MKUserCenterLandscapeActivity.class)).setup();
        Activity center = controller.get();
        // With no deletion pending, the countdown view stays GONE once the server has answered the
        // deletion-time request.
        waitFor(() -> MKServer.LOG.contains("/login/getHwAccountCancelTime uuid=100001 -> error 0"));
        assertEquals(View.GONE, view(item(center, "mk_user_center_gv", 4), "mk_account_cancel_time_tv").getVisibility());

        // the deletion is requested, as the deletion screens do, and the user center refreshed
        MKAccountCancelCompleteMethod method = new MKAccountCancelCompleteMethod();
        // Both values are the ones the login stored in shared preferences, or an empty string when
        // a key is missing.
        method.uuid = (String) MKSharedPreferencesUtil.getParam(t.host, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(t.host, "token", "");
        method.post(new MKAsyncHttpResponseHandler());
        waitFor(() -> MKServer.LOG.contains("/login/deleteHwAccount uuid=100001 -> error 0"));
        sdk.getOnRefreshUserCenterUIListener().refreshUI(0);
        // 167:59 is the first minute of a 168-hour (7 × 24) wait, so this prefix holds only just
        // after the deletion; the seconds are left out because they keep changing.
        waitFor(() -> text(item(center, "mk_user_center_gv", 4), "mk_account_cancel_time_tv").startsWith("Deleted in 167:59:"));
        // In this state the entry leads to the tip screen, whereas the portrait test's Delete
        // account entry, with no deletion pending, led to the privacy screen.
        view(item(center, "mk_user_center_gv", 4), "mk_user_center_tiem_rl").performClick();
        started(MKAccountCancelTipActivity.class);

        TextView countdown = (TextView) view(item(center, "mk_user_center_gv", 4), "mk_account_cancel_time_tv");
        String shown = countdown.getText().toString();
        // idleFor advances the fake clock by 2 s and runs what falls due, so a countdown ticking
        // each second must show new text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(shown, countdown.getText().toString());
        view(center, "mk_close_img").performClick();
        assertTrue(center.isFinishing());
        // The text is read again after destroy so the comparison starts from its final value, not
        // from a tick that ran during close.
        controller.pause().stop().destroy();
        shown = countdown.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five fake seconds with no change show the ticking ended with the activity.
        assertEquals(shown, countdown.getText().toString());
    }

    @Test
    public void communityEntriesOpenTheirPageAndCafeGoesToNaver() {
        t.login();
        sdk.goUserCenterGameActivity();
        Activity community = open(MKGameCommunityActivity.class);
        String[] names = {"discord", "facebook", "cafe"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(item(community, "mk_game_community_gv", i), "item_txt"));
        }

        view(item(community, "mk_game_community_gv", 0), "item_img").performClick();
        Activity page = open(MKGameCommunityWebActivity.class);
        View root = page.getWindow().getDecorView();
        assertEquals("discord", text(root, "mk_title_tv"));
        assertEquals("http://127.0.0.1:" + t.server.getPort() + "/page/community/discord",
                shadowOf((WebView) view(root, "mk_wv")).getLastLoadedUrl());
        view(root, "mk_close_img").performClick();
        assertTrue(page.isFinishing());

        view(item(community, "mk_game_community_gv", 2), "item_img").performClick();
        assertTrue(ShadowLog.getLogsForTag("NNGLink").stream().anyMatch(log -> log.msg.equals("startHome")));
        assertNull(shadowOf(t.host).getNextStartedActivity());
    }
}
