package com.mk.overseas.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.MKServer;

/**
 * Runs the SDK as a game does in tests: a fresh server replacement on a free port, a host
 * screen, and MKOverseasSDK inited with listeners that record what reaches the game.
 */
public class MKTestSupport implements OnInitListener, OnLoginStateListener, OnGooglePayDoneListener,
        OnFirebaseTokenListener, OnSubmitTADataListener {

    public final List<String> events = new CopyOnWriteArrayList<>();
    public MKServer server;
    public Activity host;

    /**
     * Starts the server, resets the SDK's static state and opens the host screen.
     */
    public MKTestSupport start() throws Exception {
        server = MKServer.start(0);
        // The policy screen is off unless a test switches it on.
        server.settings().getJSONObject("game_other_cfg").put("user_policy_open", 0);
        System.setProperty("mk.host", "http://127.0.0.1:" + server.getPort());
        setStatic(MKOverseasSDK.class, "instance", null);
        for (String guard : new String[]{"lastClickTime", "lastPayClickTime", "lastRecoverClickTime"}) {
            setStatic(MKCommonUtil.class, guard, 0L);
        }
        MKActivityManager.getAppManager().finishAllActivity();
        // The device: Robolectric sets no ANDROID_ID, a phone always has one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().substring(0, 16));
        host = Robolectric.buildActivity(Activity.class).setup().get();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Inits the SDK as the game does and waits for initSuccess or initFail.
     */
    public MKTestSupport init() {
        return init(this);
    }

    /** As init(), with the game's report listener, which may be null. */
    public MKTestSupport init(OnSubmitTADataListener report) {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", "1001");
        params.put("game_key", "mk_demo_key");
        params.put("game_secret", "mk_demo_secret");
        MKOverseasSDK.getInstance().initMKOverseasSDK(host, params, 0, this, this, this, this, report);
        waitFor(() -> events.contains("initSuccess") || events.contains("initFail")
                || shadowOf(host).peekNextStartedActivity() != null);
        return this;
    }

    /**
     * Logs in as the game does and waits for loginSuccess or loginFail.
     */
    public MKTestSupport login() {
        MKOverseasSDK.getInstance().goLogin(host);
        waitFor(() -> has("loginSuccess") || has("loginFail"));
        return this;
    }

    public boolean has(String prefix) {
        for (String event : events) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the condition holds, while requests run on their threads.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // The SDK's own delays (postDelayed, timers) run on the looper's clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Waits for the next started screen of that class (from any context, skipping others) and returns its intent. */
    public static Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the next started screen of that class and builds, creates and resumes it. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The view of that id name in an Activity or a View. */
    public static View view(Object in, String id) {
        int res = MKResourceUtil.getId(RuntimeEnvironment.getApplication(), id);
        return in instanceof Activity ? ((Activity) in).findViewById(res) : ((View) in).findViewById(res);
    }

    /** The text of the TextView of that id name in an Activity or a View. */
    public static String text(Object in, String id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /** Types the text into the field of that id name. */
    public static void type(Object in, String id, String text) {
        ((TextView) view(in, id)).setText(text);
    }

    /** A user's tap on the view of that id name (see click(View)). */
    public static void click(Object in, String id) {
        click(view(in, id));
    }

    /** A user's tap: the toasts so far are cleared and the double-tap guard has long passed. */
    public static void click(View v) {
        setStatic(MKCommonUtil.class, "lastClickTime", 0L);
        ShadowToast.reset();
        v.performClick();
    }

    /** The string resource of that name. */
    public static String str(String name) {
        return RuntimeEnvironment.getApplication().getString(MKResourceUtil.getString(RuntimeEnvironment.getApplication(), name));
    }

    /** The text of the toast shown last, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View v = toast.getView();
        while (v instanceof ViewGroup) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return ((TextView) v).getText().toString();
    }

    /** Sets a static field, private ones too. */
    public static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void initSuccess() {
        events.add("initSuccess");
    }

    @Override
    public void initFail() {
        events.add("initFail");
    }

    @Override
    public void exitAppCallBack() {
        events.add("exitApp");
    }

    @Override
    public void loginSuccess(String account, Boolean isVisitor) {
        events.add("loginSuccess:" + account + ":" + isVisitor);
    }

    @Override
    public void loginFail() {
        events.add("loginFail");
    }

    @Override
    public void switchLoginSuccess(String account) {
        events.add("switchLoginSuccess:" + account);
    }

    @Override
    public void bindSuccess(int type) {
        events.add("bindSuccess:" + type);
    }

    @Override
    public void payDoneCallBack(int code, MKGoogleOrderInfo orderInfo) {
        events.add("payDone:" + code);
    }

    @Override
    public void firebaseToken(String token) {
        events.add("firebaseToken:" + token);
    }

    @Override
    public void submitTAUserInfo(int type, String eventName, JSONObject data) {
        events.add("ta:" + eventName);
    }
}
