/*
 * Robolectric tests that drive account deletion through the SDK's own screens, finding each view
 * by its resource name. The first test walks the full path: user center entry, policy page, role
 * list, second warning, completion, and the game's exit. It then restarts the user center, reads
 * the countdown and withdraws the deletion. The second test starts a server whose deletion wait is
 * shortened and whose role list is empty. It then advances the main looper's clock until the
 * countdown ends the game. Both tests depend on the MKTestSupport harness to start the local
 * server, init the SDK, log in and record SDK callbacks as event strings.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.MKTestSupport.click;
import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.text;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.ui.MKAccountCancelAgainTipActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelCompleteActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelPrivacyActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelRoleInfoActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import server.MKServer;

/** Issue 9: account deletion, from the user center's cancel entry to the game's exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancelTest {

    /**
     * The harness is shared by both tests. tearDown calls its stop after every test, so each test
     * starts its own server.
     */
    private final MKTestSupport t = new MKTestSupport();
    /**
     * Holds the grid of the most recently opened user center. cancelEntry reads from it, so
     * openUserCenter must run before cancelEntry.
     */
    private GridView grid;

    @After
    public void tearDown() {
        t.stop();
    }

    private void openUserCenter() {
        MKOverseasSDK.getInstance().goUserCenterActivity(1);
        // open receives the activity class that the SDK call above is expected to have started,
        // and the grid is then found by its id name inside that activity.
        grid = (GridView) view(open(MKUserCenterActivity.class), "mk_user_center_gv");
    }

    /** The user center's cancel entry, as the grid shows it now. */
    private View cancelEntry() {
        // The cancel entry is taken to be the second-to-last grid item, so with 6 items position 4
        // is used. Because getView is given no view to reuse, each call builds a fresh row from
        // the adapter's current data, which lets the waits below see the countdown change.
        return grid.getAdapter().getView(grid.getAdapter().getCount() - 2, null, grid);
    }

    private static TextView countdown(View entry) {
        return (TextView) view(entry, "mk_account_cancel_time_tv");
    }

    @Test
    public void userDeletesAccountSeesCountdownAndWithdrawsIt() throws Exception {
        t.start().init().login();
        openUserCenter();
        // The click goes to the entry's inner layout, not the grid cell, because that layout
        // carries the click handler being tested.
        view(cancelEntry(), "mk_user_center_tiem_rl").performClick();

        Activity policy = open(MKAccountCancelPrivacyActivity.class);
        WebView page = (WebView) view(policy, "mk_wv");
        // The policy page is served by the test server on its own port, so the expected URL is
        // built from t.server.getPort(); the page requested is the English deletion policy.
        assertEquals("http://127.0.0.1:" + t.server.getPort() + "/page/policy/delete/EN.html", shadowOf(page).getLastLoadedUrl());
        click(policy, "mk_account_cancel_agree_btn");

        Activity roles = open(MKAccountCancelRoleInfoActivity.class);
        ListView list = (ListView) view(roles, "mk_role_info_lv");
        // Roles are fetched from the server asynchronously, so the list has no adapter until they
        // arrive.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is the second role the server returns; its label joins server, role name and level
        // with " / ".
        assertEquals("S2 Borealis / Nyx / Lv.12", text(row, "mk_role_info_tv"));
        assertEquals("2024-06-18 21:05:33", text(row, "mk_role_create_time_tv"));
        // The no-data text stays hidden whenever at least one role is listed; the second test
        // checks the opposite case.
        assertEquals(View.GONE, view(roles, "mk_role_nodata_tv").getVisibility());
        click(roles, "mk_account_cancel_next_btn");

        Activity again = open(MKAccountCancelAgainTipActivity.class);
        // With roles present, the warning mentions them; the no-roles warning in the second test
        // is checked for its exact text instead.
        assertTrue(text(again, "mk_account_cancel_again_tip_tv").contains("game roles"));
        click(again, "mk_account_cancel_confirm_btn");

        Activity complete = open(MKAccountCancelCompleteActivity.class);
        // The completion text holds the deletion date from the server's answer, so it is empty
        // until that answer arrives.
        waitFor(() -> text(complete, "mk_account_cancel_complete_tv").length() > 0);
        assertTrue(text(complete, "mk_account_cancel_complete_tv").startsWith("Your account will be deleted on 20"));
        // The game must not be told to exit before the completion button is pressed.
        assertFalse(t.events.contains("exitApp"));
        click(complete, "mk_account_cancel_complete_btn");
        assertTrue(t.events.contains("exitApp"));

        // the game starts again: the user center counts down 7 days and its entry opens the tip
        openUserCenter();
        // After the restart, the countdown view stays hidden until the SDK has learned that a
        // deletion is pending.
        waitFor(() -> countdown(cancelEntry()).getVisibility() == View.VISIBLE);
        View entry = cancelEntry();
        waitFor(() -> countdown(entry).getText().length() > 0);
        // A 7-day wait is 168 hours, so the display reads 168:00:ss at first and 167:59:ss once a
        // second has passed; the pattern accepts both forms. The first argument prints the actual
        // text if the match fails.
        assertTrue(countdown(entry).getText().toString(), countdown(entry).getText().toString().matches(".*1(67:59|68:00):\\d\\d"));
        view(entry, "mk_user_center_tiem_rl").performClick();

        Activity tip = open(MKAccountCancelTipActivity.class);
        waitFor(() -> text(tip, "mk_account_cancel_tip_time_tv").length() > 0);
        // The tip screen shows the same remaining time as the grid entry, written as a full
        // sentence.
        assertTrue(text(tip, "mk_account_cancel_tip_time_tv").matches("Your account will be deleted in 1(67:59|68:00):\\d\\d\\."));
        click(tip, "mk_account_cancel_withdraw_btn");
        // Withdrawing closes the tip, and a freshly built entry no longer shows a countdown.
        waitFor(() -> tip.isFinishing() && countdown(cancelEntry()).getVisibility() == View.GONE);
    }

    @Test
    public void accountWithoutRolesSaysSoAndCountdownAtZeroEndsTheGame() throws Exception {
        // a server whose deletions wait 30 seconds
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(Paths.get(MKServer.DEFAULT_SETTINGS)), "utf-8"));
        // The wait is edited in the parsed default settings, and only limits.delete_wait_seconds
        // changes.
        settings.getJSONObject("limits").put("delete_wait_seconds", 30);
        Path file = Files.write(Files.createTempFile("settings", ".json"), settings.toString().getBytes("utf-8"));
        // The server reads the settings file named by this property when it starts, so the
        // property must be set before t.start().
        System.setProperty("mk.server.settings", file.toString());
        try {
            t.start();
        } finally {
            System.clearProperty("mk.server.settings");
            Files.delete(file);
        }
        // Replaces the "*" entry of the running server's roles settings with an empty array after
        // start, which makes the role lookup below come back empty.
        t.server.settings().getJSONObject("roles").put("*", new JSONArray());
        t.init().login();

        // Opens the role screen directly, skipping the user center and the policy page.
        MKOverseasSDK.getInstance().goAccountCancelRoleInfoActivity();
        Activity roles = open(MKAccountCancelRoleInfoActivity.class);
        waitFor(() -> view(roles, "mk_role_nodata_tv").getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(roles, "mk_role_info_lv").getVisibility());
        click(roles, "mk_account_cancel_next_btn");
        Activity again = open(MKAccountCancelAgainTipActivity.class);
        // Without roles, the warning reads exactly this sentence, with no mention of game roles.
        assertEquals("Deleting the account cannot be undone.", text(again, "mk_account_cancel_again_tip_tv"));
        click(again, "mk_account_cancel_confirm_btn");
        // The completion button is not pressed here, so exitApp can only come from the countdown.
        open(MKAccountCancelCompleteActivity.class);

        openUserCenter();
        waitFor(() -> countdown(cancelEntry()).getVisibility() == View.VISIBLE);
        assertFalse(t.events.contains("exitApp"));
        // Advances the main looper's clock by 31 seconds, one past the 30-second wait, so the
        // countdown's queued ticks run down to zero and the game is told to exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(t.events.contains("exitApp"));
    }
}
