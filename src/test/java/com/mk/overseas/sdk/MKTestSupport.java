package com.mk.overseas.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", "1001");
        params.put("game_key", "mk_demo_key");
        params.put("game_secret", "mk_demo_secret");
        MKOverseasSDK.getInstance().initMKOverseasSDK(host, params, 0, this, this, this, this, this);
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

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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
