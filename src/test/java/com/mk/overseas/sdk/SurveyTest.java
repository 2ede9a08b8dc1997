/*
 * Tests surveys from the game's call isUserSurveyOpen and from the survey entry of the user
 * center. setUp records on the server that role 20417 on server 2 completed survey sv2024q4, then
 * inits and logs in, so that role sees no open survey but does have history. An open survey shows
 * a dot on its entry and opens a list of rows; tapping a row opens the survey page in a browser.
 * The history screen shows the gifts of whichever role initUserSurvey set last, and a role with no
 * history gets the no-survey screen.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.MKTestSupport.click;
import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.text;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserOldNoSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserOldSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: surveys, from the game's calls and the user center's survey entry. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private final MKTestSupport t = new MKTestSupport();
    /**
     * null means no answer yet; isOpen resets it before each request.
     */
    private Boolean open;

    @Before
    public void setUp() throws Exception {
        t.start();
        // role 20417 on server 2 has done the open survey
        t.server.settings().getJSONArray("completed_surveys").put(new JSONObject()
                .put("survey_id", "sv2024q4").put("server_id", "2").put("role_id", "20417")
                .put("complete_time", "2024-12-01 10:00:00"));
        // The settings edit must come before init and login so that the SDK's survey requests see
        // it.
        t.init().login();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    private void isOpen(String role, String server) {
        open = null;
        MKOverseasSDK.getInstance().isUserSurveyOpen(role, server, o -> open = o);
        waitFor(() -> open != null);
    }

    /** The survey entry of the user center, which opens with its survey state fetched. */
    private View surveyEntry() {
        MKOverseasSDK.getInstance().goUserCenterActivity(0);
        // With six entries, count - 3 is position 3, the survey entry; the adapter builds that
        // view directly.
        GridView grid = (GridView) view(open(MKUserCenterActivity.class), "mk_user_center_gv");
        // entries: bind, switch, community, survey, cancel, privacy
        return grid.getAdapter().getView(grid.getAdapter().getCount() - 3, null, grid);
    }

    private <T extends Activity> T history(Activity survey, Class<T> cls) {
        // click() clears the double-tap guard, so repeated history taps within one test are not
        // ignored.
        click(survey, "mk_user_old_survey_tv");
        return open(cls);
    }

    @Test
    public void openSurveyIsShownFromTheUserCenterWithItsHistory() throws Exception {
        isOpen("10001", "1");
        // Role 10001 on server 1 has not done sv2024q4, so a survey is open for it.
        assertTrue(open);
        View entry = surveyEntry();
        assertEquals(View.VISIBLE, view(entry, "mk_user_center_tiem_sport").getVisibility());
        view(entry, "mk_user_center_tiem_rl").performClick();
        Activity survey = open(MKUserSurveyActivity.class);

        // one open survey (the other one has ended), its time left and its gifts
        ViewGroup rows = (ViewGroup) view(survey, "mk_user_survey_ll");
        assertEquals(1, rows.getChildCount());
        assertTrue(text(rows.getChildAt(0), "mk_survey_time_tv"), text(rows.getChildAt(0), "mk_survey_time_tv").matches("Time left: \\d+ d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Rewards: x100  x2", text(rows.getChildAt(0), "mk_survey_gift_tv"));
        rows.getChildAt(0).performClick();
        // A row tap starts an ACTION_VIEW intent from the host for the survey page on the local
        // server.
        Intent page = shadowOf(t.host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:" + t.server.getPort() + "/page/survey/sv2024q4", page.getDataString());

        Activity old = history(survey, MKUserOldSurveyActivity.class);
        rows = (ViewGroup) view(old, "mk_user_survey_ll");
        assertEquals(1, rows.getChildCount());
        assertEquals("Completed: 2024-05-12 19:44:02", text(rows.getChildAt(0), "mk_survey_time_tv"));
        assertEquals("Rewards: x50", text(rows.getChildAt(0), "mk_survey_gift_tv"));

        // another role's history shows its own gifts, not those fetched before
        MKOverseasSDK.getInstance().initUserSurvey("20417", "2");
        old = history(survey, MKUserOldSurveyActivity.class);
        rows = (ViewGroup) view(old, "mk_user_survey_ll");
        assertEquals("Rewards: x100  x2", text(rows.getChildAt(0), "mk_survey_gift_tv"));

        MKOverseasSDK.getInstance().initUserSurvey("30001", "3");
        // Role 30001 has no completed surveys, so history opens the no-survey screen instead.
        history(survey, MKUserOldNoSurveyActivity.class);
    }

    @Test
    public void noSurveyOpenReportsFalseAndTheEntryOpensNothing() {
        isOpen("20417", "2");
        // Role 20417 has already completed the only open survey.
        assertEquals(false, open);
        View entry = surveyEntry();
        assertEquals(View.GONE, view(entry, "mk_user_center_tiem_sport").getVisibility());
        // If the click sent a survey request, a new loading dialog would replace this one.
        Dialog loading = ShadowDialog.getLatestDialog();
        view(entry, "mk_user_center_tiem_rl").performClick();
        assertSame(loading, ShadowDialog.getLatestDialog()); // no survey request
        assertNull(shadowOf(t.host).getNextStartedActivity());
    }
}
