/*
 * Robolectric tests for linking Google and Facebook sign-ins to the logged-in account and for
 * switching to another account. Each test starts from a fresh harness with a started server, an
 * inited SDK and a logged-in guest. Provider sign-in screens are never really run: signIn taps a
 * provider control, takes the activity it started and feeds back a result code and extras, as the
 * provider would. row and provider find a provider's control by its position in the SDK's provider
 * lists. Outcomes are checked through toasts, row state text and the event strings the harness
 * records.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.MKTestSupport.click;
import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.str;
import static com.mk.overseas.sdk.MKTestSupport.text;
import static com.mk.overseas.sdk.MKTestSupport.toast;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKThreadLoginMethod;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Issue 6: binding Google/Facebook to the account and switching accounts, run from the SDK calls. */
@RunWith(RobolectricTestRunner.class)
public class BindSwitchTest {
    /**
     * Set afresh in setUp for every test and stopped in tearDown.
     */
    MKTestSupport t;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a started server, an inited SDK and a logged-in guest.
        t = new MKTestSupport().start().init().login();
    }

    @After
    public void tearDown() {
        t.stop();
    }

    @Test
    public void guestBindsGoogleThenFacebook() {
        MKOverseasSDK.getInstance().goBindAccountActivity();
        MKBindAccountActivity bind = open(MKBindAccountActivity.class);
        // The Google answer carries the account id under "id" and the token under "idToken";
        // Facebook uses "user_id" and "token" instead.
        signIn(bind, row(bind, "google"), Activity.RESULT_OK, "id", "g-1", "idToken", "gt");
        // The bind event's suffix differs per provider: 1 after the Google bind here and 2 after
        // the Facebook bind.
        waitFor(() -> t.has("bindSuccess:1"));
        assertEquals(str("mk_bind_account_success"), toast());
        signIn(bind, row(bind, "facebook"), Activity.RESULT_OK, "user_id", "f-1", "token", "ft");
        waitFor(() -> t.has("bindSuccess:2"));
        assertEquals(str("mk_bind_account_success"), toast());
        // row lays the list out again before each read, so these states come from rows bound after
        // both binds finished.
        assertEquals(str("mk_email_account_bound_tv"), state(bind, "google"));
        assertEquals(str("mk_email_account_bound_tv"), state(bind, "facebook"));
        assertEquals(str("mk_bind_account_unbound_tv"), state(bind, "email"));
        // the bound google row's holder recycled for the unbound email row
        RecyclerView list = (RecyclerView) view(bind, "account_bind_rcy");
        // Rebinding the holder from position 0 to position 2 checks that the adapter resets
        // everything a bound row changes, so a reused row neither keeps the bound text nor stays
        // disabled.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, 2);
        assertEquals(str("mk_bind_account_unbound_tv"), text(holder.itemView, "item_account_state"));
        assertTrue(holder.itemView.isEnabled() && holder.itemView.isClickable());
    }

    @Test
    public void bindRefusedOrFailedBindsNothing() {
        // A one-element array lets the anonymous handler set a flag the lambda below can read.
        final boolean[] done = {false};
        // Signing in another player with g-held first makes that Google id belong to a different
        // account before this guest tries to bind it.
        MKThreadLoginMethod other = new MKThreadLoginMethod(); // another player signs in with g-held
        other.open_id = "g-held";
        other.token = "gt";
        other.type = "1";
        other.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        // The bind must not start until that sign-in has finished on the server.
        waitFor(() -> done[0]);
        MKOverseasSDK.getInstance().goBindAccountActivity();
        MKBindAccountActivity bind = open(MKBindAccountActivity.class);
        signIn(bind, row(bind, "google"), Activity.RESULT_OK, "id", "g-held", "idToken", "gt");
        // Binding an id already held elsewhere gets the already-bound toast once the server
        // answers, so the test waits for it.
        waitFor(() -> str("mk_bind_account_binded_google").equals(toast()));
        // A cancelled sign-in gets the failure toast at once, with no request to the server, so no
        // wait is needed.
        signIn(bind, row(bind, "google"), Activity.RESULT_CANCELED);
        assertEquals(str("mk_bind_account_fail_google"), toast());
        // A provider answer carrying an "error" extra fails the same way, here for Facebook.
        signIn(bind, row(bind, "facebook"), Activity.RESULT_OK, "error", "no network");
        assertEquals(str("mk_bind_account_fail_facebook"), toast());
        // With the server stopped, a valid Facebook answer can only end in the network-error
        // toast.
        t.server.stop();
        signIn(bind, row(bind, "facebook"), Activity.RESULT_OK, "user_id", "f-1", "token", "ft");
        waitFor(() -> str("mk_network_error").equals(toast()));
        // None of the four attempts produced a bind event, and the Google row still reads unbound.
        assertFalse(t.has("bindSuccess"));
        assertEquals(str("mk_bind_account_unbound_tv"), state(bind, "google"));
    }

    @Test
    public void guestSwitchesToGoogleThenToItAgainAndFacebookFails() {
        MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();
        // A guest first sees the tourist warning and must confirm it before the switch screen
        // opens.
        click(open(MKSwitchAccountTouristTipActivity.class), "mk_switch_account_tourist_continue_btn");
        MKSwitchAccountActivity sw = open(MKSwitchAccountActivity.class);
        // The switch grid offers three login types.
        assertEquals(3, ((GridView) view(sw, "mk_switch_account_gv")).getCount());
        signIn(sw, provider(sw, "google"), Activity.RESULT_OK, "id", "g-2", "idToken", "gt");
        waitFor(() -> t.has("switchLoginSuccess"));
        // Switching to a Google id unknown to the server creates a new account, so the tip shows
        // the new-account text; the switch screen then closes.
        assertEquals(str("mk_switch_account_tip_new_tv"), text(open(MKSwitchAccountTipActivity.class), "mk_switch_account_tip_tv"));
        assertTrue(sw.isFinishing());

        MKOverseasSDK.getInstance().goSwitchAccountActivity();
        sw = open(MKSwitchAccountActivity.class);
        signIn(sw, provider(sw, "google"), Activity.RESULT_OK, "id", "g-2", "idToken", "gt");
        // Switching again to the same id reaches the existing account, giving the already-logged
        // text.
        assertEquals(str("mk_switch_account_tip_logged_tv"), text(open(MKSwitchAccountTipActivity.class), "mk_switch_account_tip_tv"));
        // The second switch added no switchLoginSuccess event, so exactly one is counted.
        assertEquals(1, count("switchLoginSuccess"));

        MKOverseasSDK.getInstance().goSwitchAccountActivity();
        sw = open(MKSwitchAccountActivity.class);
        signIn(sw, provider(sw, "facebook"), Activity.RESULT_OK, "error", "no network");
        // A Facebook answer with an error extra ends in the Facebook switch-failure toast.
        assertEquals(str("mk_switch_account_fail_facebook"), toast());
    }

    private int count(String prefix) {
        // Counts the recorded events that start with prefix. With events switchLoginSuccess and
        // bindSuccess:1, the prefix "switchLoginSuccess" gives 1.
        int n = 0;
        for (String e : t.events) {
            n += e.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** Taps the provider's button, then answers the sign-in screen it started with extras key, value... */
    public static void signIn(Activity a, View button, int resultCode, String... extras) {
        click(button);
        // The click must have started an activity for result; its intent is the one answered
        // below.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Intent result = new Intent();
        // Extras are read as key, value pairs: "id", "g-1" becomes the extra id=g-1. With no
        // extras the result Intent is empty, as in the cancel case.
        for (int i = 0; i < extras.length; i += 2) {
            result.putExtra(extras[i], extras[i + 1]);
        }
        // Delivers the result to the activity as if the started screen had finished with it.
        shadowOf(a).receiveResult(started.intent, resultCode, result);
    }

    static View row(MKBindAccountActivity a, String provider) {
        RecyclerView rv = (RecyclerView) view(a, "account_bind_rcy");
        // A RecyclerView makes no view holders until it is measured and laid out, so forcing a
        // 1080x1920 layout lets findViewHolderForAdapterPosition return holders for the rows on
        // screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Row positions are taken to follow the order of getThirdLoginList, matched on each
        // entry's "provider" field.
        List<JSONObject> list = MKOverseasSDK.getInstance().getThirdLoginList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).optString("provider").equals(provider)) {
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Fails the test when the SDK lists no such provider.
        throw new AssertionError("no row " + provider);
    }

    static String state(MKBindAccountActivity a, String provider) {
        return text(row(a, provider), "item_account_state");
    }

    public static View provider(MKSwitchAccountActivity a, String provider) {
        GridView grid = (GridView) view(a, "mk_switch_account_gv");
        // The grid position is the provider's index in getLoginTypeSetting(), so the grid must
        // follow that order.
        int i = MKOverseasSDK.getInstance().getLoginTypeSetting().indexOf(provider);
        // getView with no view to reuse builds the cell fresh, and its image is the control that
        // starts the sign-in.
        return view(grid.getAdapter().getView(i, null, grid), "mk_switch_account_tiem_img");
    }
}
