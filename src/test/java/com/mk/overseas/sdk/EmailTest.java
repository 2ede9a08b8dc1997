/*
 * Robolectric tests for email accounts: registering, password login and its lockout, password
 * reset by mailed code, binding an email to a guest, the picture check with an expired code, and
 * the saved-address dropdown. Tests read each mailed code from the server's static log through
 * mailedCode, counting the codes in the order they were sent. setUp picks the server settings by
 * test name: tests whose names start with pictureCheck get a rewritten settings file, and all the
 * others use the defaults. Shared helpers register, enterCode and setPassword each walk one screen
 * and also check the errors that screen shows on the way.
 */
package com.mk.overseas.sdk;

import static com.mk.overseas.sdk.BindSwitchTest.row;
import static com.mk.overseas.sdk.BindSwitchTest.state;
import static com.mk.overseas.sdk.MKTestSupport.click;
import static com.mk.overseas.sdk.MKTestSupport.open;
import static com.mk.overseas.sdk.MKTestSupport.str;
import static com.mk.overseas.sdk.MKTestSupport.text;
import static com.mk.overseas.sdk.MKTestSupport.toast;
import static com.mk.overseas.sdk.MKTestSupport.type;
import static com.mk.overseas.sdk.MKTestSupport.view;
import static com.mk.overseas.sdk.MKTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKCodeVerifyWeb;
import com.mk.overseas.sdk.ui.MKEmailCodeActivity;
import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.ui.MKEmailPsdActivity;
import com.mk.overseas.sdk.ui.MKEmailRegisterActivity;
import com.mk.overseas.sdk.ui.MKEmailRetrievePsdActivity;
import com.mk.overseas.sdk.ui.MKEmailTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.MKServer;

/** Issue 7: email accounts, run from the SDK calls; the server "mails" codes to its log. */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    /**
     * mailedCode asserts that every code it returns was sent to this address.
     */
    static final String EMAIL = "player@example.com";
    MKTestSupport t;

    /**
     * Lets setUp see the name of the test about to run.
     */
    @Rule
    public TestName name = new TestName();

    @Before
    public void setUp() throws Exception {
        // The server log is static and outlives each test, so it is cleared here; mailedCode's
        // first code for each test is then number 1.
        MKServer.LOG.clear();
        if (name.getMethodName().startsWith("pictureCheck")) { // the server asks for it and codes expire at once
            // The default settings are edited as text: one replace turns the picture check on, the
            // other sets codes to expire at once. The replacements must match the default file's
            // exact text, including the space after each colon.
            Path settings = Files.createTempFile("settings", ".json");
            Files.write(settings, new String(Files.readAllBytes(Paths.get(MKServer.DEFAULT_SETTINGS)), StandardCharsets.UTF_8)
                    .replace("\"pic_code_open\": 0", "\"pic_code_open\": 1")
                    .replace("\"code_ttl_seconds\": 600", "\"code_ttl_seconds\": 0").getBytes(StandardCharsets.UTF_8));
            // The server reads this property when it starts on the next line, so it has to be set
            // first.
            System.setProperty("mk.server.settings", settings.toString());
        }
        t = new MKTestSupport().start().init().login();
    }

    @After
    public void tearDown() {
        t.stop();
        // Cleared after every test; for tests that never set it, this changes nothing.
        System.clearProperty("mk.server.settings");
    }

    @Test
    public void registerThenPasswordLoginErrors() {
        // Registering tries the malformed address first, then the real one.
        register("not-an-email", EMAIL, "secret1");
        MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
        MKEmailLoginActivity login = open(MKEmailLoginActivity.class);
        // The login screen is prefilled with the address just registered.
        assertEquals(EMAIL, text(login, "et_email"));
        // A wrong password gets the password hint toast, while an unknown address gets the
        // invalid-account toast.
        assertEquals(str("mk_email_psd_edit_hint_tv"), logIn(login, EMAIL, "wrong"));
        assertEquals(str("mk_email_account_invalid_tv"), logIn(login, "nobody@example.com", "secret1"));
        type(login, "et_email", EMAIL);
        type(login, "et_email_psd", "secret1");
        click(login, "mk_email_btn");
        // A correct login leads to the already-logged tip and closes the login screen.
        assertEquals(str("mk_switch_account_tip_logged_tv"), text(open(MKSwitchAccountTipActivity.class), "mk_switch_account_tip_tv"));
        assertTrue(login.isFinishing());
        // Five wrong tries follow the successful login. After them even the correct password is
        // refused with the limit message.
        for (int i = 0; i < 5; i++) {
            assertEquals(str("mk_email_psd_edit_hint_tv"), logIn(login, EMAIL, "wrong"));
        }
        assertEquals(str("mk_email_psd_input_error_limit_tv"), logIn(login, EMAIL, "secret1"));
    }

    @Test
    public void forgottenPasswordIsChangedByCode() {
        // null skips the bad address and bad code checks inside register.
        register(null, EMAIL, "secret1");
        MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
        MKEmailLoginActivity login = open(MKEmailLoginActivity.class);
        click(login, "mk_email_get_psd_tv");
        MKEmailRetrievePsdActivity retrieve = open(MKEmailRetrievePsdActivity.class);
        type(retrieve, "et_email", EMAIL);
        click(retrieve, "mk_email_btn");
        MKEmailCodeActivity code = open(MKEmailCodeActivity.class);
        // The code screen is shared, and its title shows which flow opened it.
        assertEquals(str("mk_email_forgot_psd_title_tv"), text(code, "mk_email_title_tv"));
        // the code mailed for registering a moment ago still holds the resend back
        assertFalse(view(code, "mk_email_get_code").isEnabled());
        // While the resend waits, the button is disabled and counts down the seconds.
        assertTrue(text(code, "mk_email_get_code").matches("\\d+s to resend"));
        // Advances the main looper's clock by 60 seconds so the countdown ends and the button
        // comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(view(code, "mk_email_get_code").isEnabled());
        assertEquals(str("mk_email_get_code_tv"), text(code, "mk_email_get_code"));
        click(code, "mk_email_get_code");
        // The resend mails a second code, which is the one entered here; the first was mailed
        // during register.
        MKEmailPsdActivity psd = enterCode(code, mailedCode(2));
        setPassword(psd, "secret2");
        waitFor(() -> str("mk_email_psd_change_success_tv").equals(toast()));
        assertTrue(code.isFinishing() && retrieve.isFinishing() && psd.isFinishing());
        // After the change, the whole reset chain closes and the login screen's password field
        // already holds the new password.
        assertEquals("secret2", text(login, "et_email_psd"));
        click(login, "mk_email_btn");
        assertEquals(str("mk_switch_account_tip_logged_tv"), text(open(MKSwitchAccountTipActivity.class), "mk_switch_account_tip_tv"));
    }

    @Test
    public void guestBindsEmail() {
        MKOverseasSDK.getInstance().goBindAccountActivity();
        MKBindAccountActivity bind = open(MKBindAccountActivity.class);
        click(row(bind, "email"));
        MKEmailRegisterActivity reg = open(MKEmailRegisterActivity.class);
        // The register screen is reused for binding, with its own title.
        assertEquals(str("mk_email_bind_title_tv"), text(reg, "mk_email_title_tv"));
        type(reg, "et_email", EMAIL);
        click(reg, "mk_email_btn");
        MKEmailCodeActivity code = open(MKEmailCodeActivity.class);
        // The link for a code that never arrived opens a tip screen, and the code screen stays
        // open underneath.
        click(code, "mk_email_code_not_ll");
        assertEquals(str("mk_email_tip_no_code_tv"), text(open(MKEmailTipActivity.class), "mk_email_tip_tv"));
        setPassword(enterCode(code, mailedCode(1)), "secret1");
        // The email bind reports suffix 6, unlike 1 for Google and 2 for Facebook.
        waitFor(() -> t.has("bindSuccess:6"));
        assertEquals(str("mk_bind_account_success"), toast());
        assertTrue(reg.isFinishing() && code.isFinishing());
        assertEquals(str("mk_email_account_bound_tv"), state(bind, "email"));
    }

    @Test
    public void pictureCheckSendsTheCodeAndAnExpiredCodeIsRefused() {
        MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
        MKEmailRegisterActivity reg = open(MKEmailRegisterActivity.class);
        type(reg, "et_email", EMAIL);
        click(reg, "mk_email_btn");
        MKEmailCodeActivity code = open(MKEmailCodeActivity.class);
        // With the picture check on, sending the address opens the check's web page on top of the
        // code screen.
        MKCodeVerifyWeb verify = open(MKCodeVerifyWeb.class);
        WebView page = (WebView) view(verify, "mk_wv");
        // The page is loaded with a query that includes platform_id=demo-platform.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/show?platform_id=demo-platform"));
        ((MKJsCodeVerifyWrapperApp) shadowOf(page).getJavascriptInterface(MKJsCodeVerifyWrapperApp.jsClassName))
                .getData("{\"ret\":0,\"ticket\":\"t-1\",\"randstr\":\"r-1\"}");
        // Calling the page's JavaScript interface with ret 0, a ticket and a randstr answers the
        // check, as the page would, and only then is the code mailed.
        String c = mailedCode(1);
        assertTrue(verify.isFinishing());
        waitFor(() -> !view(code, "mk_email_get_code").isEnabled()); // the code is logged before its answer arrives
        // With code_ttl_seconds at 0, the right code has already expired, so it is refused as
        // invalid.
        type(code, "et_email_code", c);
        click(code, "mk_email_btn");
        waitFor(() -> str("mk_email_code_invalid_tv").equals(toast()));
    }

    @Test
    public void pickedAccountLeadsTheDropdown() {
        // The saved list is written in the bracketed, comma-separated form the SDK reads back,
        // with a then b then c.
        MKSharedPreferencesUtil.setParam(t.host, "email_account_list", "[a@example.com, b@example.com, c@example.com]");
        MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
        MKEmailLoginActivity login = open(MKEmailLoginActivity.class);
        ListView list = (ListView) view(login, "mk_email_account_lv");
        click(login, "mk_email_account_img");
        // Runs the queued main-thread work so the opened dropdown lays out its rows before one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the second address, b.
        click(view(list.getChildAt(1), "mk_email_account_list_tv"));
        assertEquals("b@example.com", text(login, "et_email"));
        click(login, "mk_email_account_img");
        shadowOf(Looper.getMainLooper()).idle();
        // On reopening, the picked address comes first and the others keep their order after it,
        // so the list reads b, a, c.
        assertEquals("b@example.com", text(list.getChildAt(0), "mk_email_account_list_tv"));
        assertEquals("a@example.com", text(list.getChildAt(1), "mk_email_account_list_tv"));
    }

    /** A new user registers the address from the email login screen; badAddress is tried first. */
    private void register(String badAddress, String email, String password) {
        MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
        click(open(MKEmailLoginActivity.class), "mk_email_reg_tv");
        MKEmailRegisterActivity reg = open(MKEmailRegisterActivity.class);
        // Reaching the register screen from the login screen gives it the register title.
        assertEquals(str("mk_email_register_title_tv"), text(reg, "mk_email_title_tv"));
        if (badAddress != null) {
            type(reg, "et_email", badAddress);
            click(reg, "mk_email_btn");
            // A malformed address is refused with a toast before anything is sent.
            assertEquals(str("mk_email_enter_correct_account_tv"), toast());
        }
        type(reg, "et_email", email);
        click(reg, "mk_email_btn");
        MKEmailCodeActivity code = open(MKEmailCodeActivity.class);
        String c = mailedCode(1);
        if (badAddress != null) {
            // Builds a wrong code that always differs from the mailed one: 000000, or 000001 when
            // the mailed code is 000000.
            type(code, "et_email_code", c.equals("000000") ? "000001" : "000000");
            click(code, "mk_email_btn");
            waitFor(() -> str("mk_email_code_error_tv").equals(toast()));
        }
        setPassword(enterCode(code, c), password);
        // A new address ends in a switch to the new account, so register waits for its event
        // before checking the tip.
        waitFor(() -> t.has("switchLoginSuccess"));
        assertEquals(str("mk_switch_account_tip_new_tv"), text(open(MKSwitchAccountTipActivity.class), "mk_switch_account_tip_tv"));
    }

    private MKEmailPsdActivity enterCode(MKEmailCodeActivity code, String c) {
        type(code, "et_email_code", c);
        click(code, "mk_email_btn");
        return open(MKEmailPsdActivity.class);
    }

    private void setPassword(MKEmailPsdActivity psd, String password) {
        type(psd, "et_email_psd", password);
        // The button stays disabled until both password fields hold text.
        assertFalse(view(psd, "mk_email_btn").isEnabled()); // the second field is still empty
        type(psd, "et_email_psd_again", password + "x");
        click(psd, "mk_email_btn");
        // Different entries are refused with a toast, and the screen stays open for the second
        // try.
        assertEquals(str("mk_email_psd_differ_tv"), toast());
        type(psd, "et_email_psd_again", password);
        click(psd, "mk_email_btn");
    }

    /** Tries to log in on the password screen and returns the toast it got. */
    private String logIn(MKEmailLoginActivity login, String email, String password) {
        type(login, "et_email", email);
        type(login, "et_email_psd", password);
        click(login, "mk_email_btn");
        // Waits for any toast before returning it.
        waitFor(() -> toast() != null);
        return toast();
    }

    /** The n-th code mailed to EMAIL, waiting for it. */
    private String mailedCode(final int n) {
        List<String> mailed = new ArrayList<>();
        // The server logs from its own thread, so the list is rebuilt on every poll until at least
        // n lines starting with "code for " are present.
        waitFor(() -> {
            mailed.clear();
            for (String line : MKServer.LOG) {
                if (line.startsWith("code for ")) {
                    mailed.add(line);
                }
            }
            return mailed.size() >= n;
        });
        // n counts from 1, so mailedCode(2) is the second code mailed in this test.
        String line = mailed.get(n - 1);
        assertTrue(line, line.startsWith("code for " + EMAIL + ": "));
        return line.substring(line.lastIndexOf(' ') + 1);
    }
}
