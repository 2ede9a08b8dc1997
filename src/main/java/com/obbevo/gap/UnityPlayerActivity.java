/*
 * Hosts the Unity player and wires the com.scx.lib classes (LibMain, SDKCenter) and the U8 SDK
 * around it. onCreate starts a logcat capture and registers the account, analytics, purchase and
 * push adapters with SDKCenter. It then creates the UnityPlayer and starts U8 initialization,
 * whose listener routes login, payment and product callbacks to those adapters. Each lifecycle and
 * system callback is forwarded to U8SDK, Unity and LibMain in a fixed order. Public helpers for
 * surveys, reviews, reward ads and language are called from the game, and their results return to
 * the Unity object GameApplication through OnUnityMessage as "name|value" strings.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.scx.lib.Device;
import com.scx.lib.LibMain;
import com.scx.lib.SDKCenter;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;
    private static final String TAG = "Unity";
    private Accounts mAccount;
    private U8Analytics mAnalytics;
    private U8Purchase mPurchase;
    private U8RemotePush mRemotePush;
    private static final String EXP_PATH = "/Android/obb/";
    // The log capture of the latest start; a new start ends the one before.
    private static Process logcatProcess;

    /**
     * Builds the main expansion file path from external storage, the package name and versionCode;
     * versionCode 12 gives .../Android/obb/<package>/main.12.<package>.obb. If the package info
     * lookup fails, it returns an empty string instead of a path.
     */
    public String getExpansionObbDirectory() {
        String mainPath = Environment.getExternalStorageDirectory().toString() + EXP_PATH + this.getPackageName();
        try {
            int vercode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            // Build the full path to the app's expansion files
            mainPath += "/main." + String.valueOf(vercode) + "." + this.getPackageName() + ".obb";
            return mainPath;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // 延迟重启应用（至少200毫秒）
    public void doRestart(int Ntime) {
        if (Ntime < 200) {
            Ntime = 200;
        }
        Log.d(TAG, "========restart " + Ntime);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Android 12 and later require PendingIntents to declare mutability, which FLAG_IMMUTABLE
        // does here.
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm fires the launch intent Ntime ms from now, so a request of 50 is raised to
        // 200 ms first; an RTC alarm does not wake a sleeping device.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + Ntime, restartIntent);
        finish();
        // Killing the process ends the current run outright, so the app returns only when the
        // alarm relaunches it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        Log.i(TAG, "====== onCreate ======");
        // This call must come before any content is set, as Android requires of
        // requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Passes the "unity" extra through the overridable hook before the UnityPlayer is created
        // and reads it.
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));

        try {
            // Log capture starts first so the rest of startup is recorded; a failure to start
            // logcat is only logged and startup continues.
            this.saveLogcatToFile(this);
        } catch (IOException e) {
            Log.i(TAG, e.getMessage());
        }

        //使用Json配置或代码来设置。
        SDKCenter.setIsPortrait(false);

        //是否忽略64位版本进行打包。
        Device.getInstance().setIngoreArm64(false);

        //SDK初始化。
        LibMain.initForUnity(savedInstanceState, this);

        //设置SDK
        if (!SDKCenter.hasThisSDK(Accounts.class.getName()))
        {
            // Each adapter is created and registered only when SDKCenter has none of that class
            // yet; otherwise the field takes the registered one.
            SDKCenter.setDefaultAccountSDK(mAccount = new Accounts());
        }
        else
        {
            mAccount = (Accounts) SDKCenter.getDefaultAccountSDK();
        }

        // Analytics has no else branch, so mAnalytics is set only when it is created here, and
        // prepareSDK runs before it is added to SDKCenter.
        if (!SDKCenter.hasThisSDK(U8Analytics.class.getName()))
        {
            mAnalytics = new U8Analytics();
            mAnalytics.prepareSDK();
            SDKCenter.addGameAnalyticSDK(mAnalytics);
        }

        if (!SDKCenter.hasThisSDK(U8Purchase.class.getName()))
        {
            SDKCenter.setDefaultPurchaseSDK(mPurchase = new U8Purchase());
        }
        else
        {
            mPurchase = (U8Purchase) SDKCenter.getDefaultPurchaseSDK();
        }

        if (!SDKCenter.hasThisSDK(U8RemotePush.class.getName()))
        {
            SDKCenter.setDefaultRemotePushSDK(mRemotePush = new U8RemotePush());
        }
        else
        {
            mRemotePush = (U8RemotePush) SDKCenter.getDefaultRemotePushSDK();
        }

        //预处理
        LibMain.onCreate(savedInstanceState, this);

        // The player is built only after LibMain.onCreate has run and the adapters are in place.
        // doInit comes last because its callbacks use mAccount, mPurchase and mRemotePush.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //初始化
        this.doInit();
    }

    //保存Log到本地
    public static void saveLogcatToFile(Context context) throws IOException {
        // With -s, every tag is silenced by default; the *:V filter then lets every tag through at
        // verbose level, so the whole log is captured.
        String cmds = "*:V";
        String command[] = {"logcat", "-s", cmds};
        // Only one capture runs at a time, because the previous process is destroyed before a new
        // one is started.
        if (logcatProcess != null)
            logcatProcess.destroy();
        Process process = logcatProcess = Runtime.getRuntime().exec(command);
        final InputStream is = process.getInputStream();

        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    try {
                        // Output goes to moreLog.txt in the app's external files directory; an
                        // existing file is deleted first so each capture starts empty.
                        File log = new File(context.getExternalFilesDir("").getAbsolutePath() + "/moreLog.txt");
                        if (log.isFile())
                            log.delete();
                        fos = new FileOutputStream(context.getExternalFilesDir("").getAbsolutePath() + "/moreLog.txt");

                        byte[] buffer = new byte[1024];
                        while (true) {
                            // Copies in 1024-byte chunks until read returns -1, which happens once
                            // the logcat process ends or is destroyed.
                            int count = is.read(buffer);
                            if (-1 == count)
                                break;
                            fos.write(buffer, 0, count);
                            // Flushing after each chunk keeps the file current even if the process
                            // is killed before the stream is closed.
                            fos.flush();
                        }
                    } catch (Exception e) {
                        Log.d("writelog", "read logcat process failed. message: " + e.getMessage());
                    } finally {
                        if (null != fos) {
                            // An IOException thrown by close is caught by the outer try and
                            // ignored.
                            fos.close();
                        }
                    }
                } catch (IOException e) {

                }
            }
        }.start();
    }

    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the command line unchanged; a subclass can override this hook to alter the
        // arguments Unity starts with.
        return cmdLine;
    }

    @Override public void onUnityPlayerUnloaded() {
        // When Unity unloads, the task is sent to the background rather than finished.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
    }

    public void InitalizeSdkInGameApp() {
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls see the new intent, which is then passed on to
        // Unity, U8SDK and LibMain.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        U8SDK.getInstance().onNewIntent(intent);
        LibMain.onNewIntent(intent);
    }

    protected void onDestroy ()
    {
        // Teardown order is Unity first, then U8SDK, then the framework, with LibMain last.
        mUnityPlayer.destroy();
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
        LibMain.onDestroy(this);
    }

    protected void onStop()
    {
        U8SDK.getInstance().onStop();
        super.onStop();
        LibMain.onStop(this);
        // When resizable multi-window is allowed, Unity pauses here and resumes in onStart, so it
        // keeps running while visible but unfocused. Otherwise onPause and onResume handle it, and
        // the opposite checks make only one method of each pair act.
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;

        mUnityPlayer.pause();
    }

    protected void onStart()
    {
        Log.i(TAG, "====== onStart ======");
        U8SDK.getInstance().onStart();
        super.onStart();
        LibMain.onStart(this);
        if (!MultiWindowSupport.getAllowResizableWindow(this)) return;

        mUnityPlayer.resume();
    }

    protected void onPause()
    {
        U8SDK.getInstance().onPause();
        super.onPause();
        LibMain.onPause(this);
        // Mirrors onStop: here Unity is paused only when resizable windows are not allowed.
        if (MultiWindowSupport.getAllowResizableWindow(this)) return;

        mUnityPlayer.pause();
    }

    protected void onResume()
    {
        Log.i(TAG, "====== onResume ======");
        U8SDK.getInstance().onResume();

        super.onResume();
        LibMain.onResume(this);
        if (MultiWindowSupport.getAllowResizableWindow(this)) return;

        mUnityPlayer.resume();
    }

    @Override protected void onRestart()
    {
        U8SDK.getInstance().onRestart();
        super.onRestart();
        LibMain.onRestart(this);
    }

    @Override public void finish()
    {
        super.finish();
        LibMain.finish(this);
    }

    @Override protected void onActivityResult(int request, int result, android.content.Intent data)
    {
        U8SDK.getInstance().onActivityResult(request, result, data);
        super.onActivityResult(request, result, data);
        LibMain.onActivityResult(request, result, data, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LibMain.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical level while running reaches Unity as low memory; other trim levels go
        // only to the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        LibMain.onConfigurationChanged(newConfig, this);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        LibMain.onWindowFocusChanged(hasFocus, this);
    }

    // Multiple-key events are injected straight into Unity; back key presses are reported to the game.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events carry repeated or character input, so they go straight to Unity
        // and skip the back key check.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // A repeat count of 0 means only the first down event of a press notifies the game, so
            // holding the key does not resend it. The event is still passed on to super.
            if (event.getRepeatCount() == 0) {
                onCustomBackPressed();
                LibMain.onBackPressed(this);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }

    /// 按下物理返回键时，通知Unity的OnUnityMessage
    private void onCustomBackPressed()
    {
        Log.i(TAG, "onCustomBackPressed");
        // Targets the OnUnityMessage method of the GameApplication object, the same channel every
        // message in this class uses.
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "onCustomBackPressed");
    }

    /// 问卷调查相关
    // 初始化问卷调查
    public void initUserSurver(String roleID, String serverID) {
        try {
            U8Platform.getInstance().initUserSurver(roleID, serverID, new OnInitUserSurverListener() {
                @Override
                public void initUserSurver(Boolean aBoolean) {
                    Log.i(TAG, "=== 问卷初始化完毕 ===");
                    // 问卷调查数据，1：存在，0：不存在
                    String surver_val = "hasSurver|" + (aBoolean ? 1 : 0);
                    UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", surver_val);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 打开问卷调查面板
    public void openUserSurver() {
        try {
            U8Platform.getInstance().openUserSurveyActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// 自定义评论相关
    public void openGoogleComment(String commentReason) {
        try {
            U8Platform.getInstance().openGoogleComment(commentReason, new OnGoogleCommentListener() {
                @Override
                public void googleCommentSuceess() {
                    Log.i(TAG, "=== 评论成功 ===");
                    // Echoes the given reason back, so "levelup" arrives as
                    // "onCommentDone|levelup"; a failure sends nothing to the game.
                    String comment_val = "onCommentDone|" + commentReason;
                    UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", comment_val);
                }

                @Override
                public void googleCommentFail() {
                    Log.i(TAG, "=== 评论失败 ===");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //// 激励视频相关
    // 视频广告事件
    public void watchRewardVideoAd(String strJson) {
        try {
            JSONObject jsonObj = new JSONObject(strJson);
            // optString and optInt yield an empty string or 0 for missing keys, so an absent field
            // does not throw. extra is read and logged but never set on adInfo.
            final String id = jsonObj.optString("id");
            int orientation = jsonObj.optInt("orientation");
            final String uid = jsonObj.optString("uid");
            String mediaExt = jsonObj.optString("mediaExt");
            String extra = jsonObj.optString("extra");
            String adsType = jsonObj.optString("adsType");
            String eventId = jsonObj.optString("eventId");

            Log.i(TAG, "=== AdID=" + id);
            Log.i(TAG, "=== orientation=" + orientation);
            Log.i(TAG, "=== uid=" + uid);
            Log.i(TAG, "=== mediaExt=" + mediaExt);
            Log.i(TAG, "=== extra=" + extra);
            Log.i(TAG, "=== adsType=" + adsType);
            RewardVideoAdInfo adInfo = new RewardVideoAdInfo();
            adInfo.setRewardVideoName(adsType);//激励视频声明
            adInfo.setOrientation(orientation);
            adInfo.setUserId(uid);
            adInfo.setMediaExtra(mediaExt);

            // Event tracking is attached only when both adsType and eventId are non-empty, and the
            // map holds only ads_type.
            if (!adsType.isEmpty() && !eventId.isEmpty()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("ads_type", adsType);
                adInfo.setEventId(eventId);
                adInfo.setEventData(map);
            }

            U8Platform.getInstance().gameRewardVideoAd(this, adInfo, new RewardVideoAdListener() {

                // Each call creates a new listener, so this flag belongs to a single ad request
                // and one ad's completion never rewards another.
                boolean isComplete = false;

                @Override
                public void onRequestADSuccess() {
                    Log.i(TAG, "=== 请求视频广告成功 ===");
                }

                @Override
                public void onRequestADFail(int i) {
                    Log.i(TAG, "=== 请求视频广告失败：" + i + " ===");
                }

                @Override
                public void onRewardVideoAdComplete() {
                    Log.i(TAG, "=== 视频播放完成 ===");
                    isComplete = true;
                }

                @Override
                public void onRewardVideoAdCancel() {
                    Log.i(TAG, "=== 视频播放过程取消回调 ===");
                }

                @Override
                public void onRewardVideoAdClose(Boolean isNeedServerNotice) {
                    Log.i(TAG, "=== 视频播放完成，关闭视频回到游戏界面 ===");
                    // The reward is sent at close only if completion was seen earlier, so an ad
                    // that is skipped or cancelled before the end closes with no message.
                    // isNeedServerNotice is not read.
                    if (isComplete) {
                        String reward_val = "onRewardAdClose|" + id;
                        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", reward_val);
                    }
                }

                @Override
                public void onRewardVideoAdSkipped() {
                    Log.i(TAG, "=== 视频跳过 ===");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //// 语言相关
    public String getLang() {
        // 获取当前系统默认语言
        String language = null;
        // From API 24 the first entry of the locale list is used, and older versions read the
        // single locale field. The result is a lowercased language code such as "en".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = getResources().getConfiguration().getLocales().get(0).getLanguage().toLowerCase();
        } else {
            language = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        }
        Log.i(TAG, "=== 当前设备语言：" + language + " ===");
        return language;
    }

    /// 执行初始化
    private void doInit(){
        U8Platform.getInstance().init(UnityPlayerActivity.this, new U8InitListener() {
            // 初始化回调
            @Override
            public void onInitResult(int result, String message) {
                Log.i(TAG, "init result.code:" + result + ";msg:" + message);
                // Only 1 (success) and 2 (failure) are handled; any other code is only logged.
                switch (result) {
                    case 1:
                        //初始化SDK成功
                        Log.i(TAG, "U8初始化成功");
                        // The account adapter is told first, then the push token is requested; the
                        // token arrives later and is stored in mRemotePush.
                        mAccount.InitDone();

                        U8Platform.getInstance().getFirebasePushData(new OnFirebasePushListener() {
                            @Override
                            public void firebaseToken(String token) {
                                mRemotePush.setToken(token);
                                Log.i(TAG, "firebaseToken成功");
                            }

                            @Override
                            public void firebasePushMsg(String s) {

                            }
                        });
                        break;
                    case 2:
                        // An init failure is only shown to the player as a toast; nothing is
                        // retried.
                        Toast.makeText(UnityPlayerActivity.this, "U8初始化失败", Toast.LENGTH_LONG).show();
                        //初始化失败
                        break;
                }
            }

            // 登录回调
            @Override
            public void onLoginResult(int result, UToken token) {
                // Each listener method that forwards to an adapter catches its own exceptions and
                // logs them, so an adapter error does not propagate into the U8 SDK.
                try {
                    mAccount.onLoginResult(result, token);

                    // Result 4 triggers the product list request, after the account adapter has
                    // handled the login.
                    if (result == 4)
                        RequestProductList();
                } catch (Exception ex) {
                    Log.e(TAG, "异常信息[onLoginResult]:" + ex.getMessage() + "  " + ex.getLocalizedMessage());
                }
            }

            // 切换账号回调
            @Override
            public void onSwitchAccount(UToken token) {
                try {
                    Log.i(TAG, "u8 切换账号");
                    mAccount.onSwitchAccount(token);

                    // The game hears about the switch only after the account adapter has processed
                    // it.
                    UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "onSwitchAccount");
                } catch (Exception ex) {
                    Log.e(TAG, "异常信息[onSwitchAccount]:" + ex.getMessage() + "  " + ex.getLocalizedMessage());
                }
            }

            // 登出回调
            @Override
            public void onLogout() {
                try {
                    mAccount.onLogout();
                } catch (Exception ex) {
                    Log.e(TAG, "异常信息[onLogout]:" + ex.getMessage() + "  " + ex.getLocalizedMessage());
                }
            }

            // 支付回调
            @Override
            public void onPayResult(int result, String message) {
                try {
                    mPurchase.onPayResult(result, message);
                } catch (Exception ex) {
                    Log.e(TAG, "异常信息[onPayResult]:" + ex.getMessage() + "  " + ex.getLocalizedMessage());
                }
            }

            // 商品查询列表回调
            @Override
            public void onProductQueryResult(List<ProductQueryResult> results) {
                try {
                    mPurchase.onProductQueryResult(results);
                } catch (Exception ex) {
                    Log.e(TAG, "异常信息[onProductQueryResult]:" + ex.getMessage() + "  " + ex.getLocalizedMessage());
                }
            }

            // Bind and share results are ignored.
            @Override
            public void onBindAccountResult(int result, String message) {
            }

            @Override
            public void onShareResult(int result, String message) {
            }
        });
    }

    private void RequestProductList() {
        try {
            Log.i(TAG, "=== RequestProductList");
            // Queries with the zone ID held by the purchase adapter; the returned list string is
            // sent to the game unchanged after the onRecvProductList| prefix.
            U8Platform.getInstance().getGoogleProductList(mPurchase.getZoneId(), new GoogleProductListListener() {
                  @Override
                  public void onGoogleProductList(final String productList) {
                      Log.i(TAG, "=== u8: " + productList);
                      UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "onRecvProductList|" + productList);
                  }
              });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
