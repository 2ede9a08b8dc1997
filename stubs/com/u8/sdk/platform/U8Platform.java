// Stand-in for the U8 channel layer's U8Platform. In the shipped game its channel is
// MKOverseasSDK, so each call here is handed on to MKOverseasSDK and the SDK's callbacks come back
// to the game's U8InitListener with the U8 result codes. Ads, logout and data reports have no
// channel behind them and stay plain.
package com.u8.sdk.platform;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.scx.lib.SDKCenter;
import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class U8Platform {
    private static final String TAG = "U8Platform";

    private static final int CODE_INIT_SUCCESS = 1;
    private static final int CODE_INIT_FAIL = 2;
    private static final int CODE_LOGIN_SUCCESS = 4;
    private static final int CODE_LOGIN_FAIL = 5;
    private static final int CODE_PAY_SUCCESS = 10;
    private static final int CODE_PAY_FAIL = 11;

    private static final U8Platform INSTANCE = new U8Platform();

    private Activity activity;
    private U8InitListener initListener;
    private OnFirebasePushListener pushListener;
    private String pushToken;

    private U8Platform() {
    }

    public static U8Platform getInstance() {
        return INSTANCE;
    }

    /**
     * Starts MKOverseasSDK with the game's ids from the manifest meta-data and the screen
     * orientation SDKCenter was given.
     */
    public void init(Activity activity, U8InitListener listener) {
        this.activity = activity;
        this.initListener = listener;
        // A new start of the SDK: no push token has come yet.
        this.pushListener = null;
        this.pushToken = null;

        HashMap<String, String> params = new HashMap<>();
        params.put(MKConstants.MK_GAME_ID, MKCommonUtil.getMetaDataValue(activity, MKConstants.MK_GAME_ID));
        params.put(MKConstants.MK_LOGIN_KEY, MKCommonUtil.getMetaDataValue(activity, MKConstants.MK_LOGIN_KEY));
        params.put(MKConstants.MK_PAY_SECRET, MKCommonUtil.getMetaDataValue(activity, MKConstants.MK_PAY_SECRET));
        // The SDK starts the community service when naverClientId is in the map, so the Naver
        // keys go in only when the manifest has them.
        putWhenPresent(params, activity, MKConstants.NAVER_APP_ID);
        putWhenPresent(params, activity, MKConstants.NAVER_APP_KEY);
        putWhenPresent(params, activity, MKConstants.NAVER_CAFE_ID);

        int orientation = SDKCenter.isPortrait() ? MKConstants.SCREEN_PORTRAIT : MKConstants.SCREEN_LANDSCAPE;

        MKOverseasSDK.getInstance().initMKOverseasSDK(activity, params, orientation,
                new OnInitListener() {
                    @Override
                    public void initSuccess() {
                        initListener.onInitResult(CODE_INIT_SUCCESS, "init success");
                    }

                    @Override
                    public void initFail() {
                        initListener.onInitResult(CODE_INIT_FAIL, "init fail");
                    }

                    @Override
                    public void exitAppCallBack() {
                        // Ends the game the way the game's own exit does.
                        Log.i(TAG, "exitAppCallBack");
                        U8Platform.this.activity.finish();
                        Process.killProcess(Process.myPid());
                    }
                },
                new OnLoginStateListener() {
                    @Override
                    public void loginSuccess(String account, Boolean isVisitor) {
                        initListener.onLoginResult(CODE_LOGIN_SUCCESS, storedToken());
                    }

                    @Override
                    public void loginFail() {
                        initListener.onLoginResult(CODE_LOGIN_FAIL, null);
                    }

                    @Override
                    public void switchLoginSuccess(String account) {
                        initListener.onSwitchAccount(storedToken());
                    }

                    @Override
                    public void bindSuccess(int type) {
                        initListener.onBindAccountResult(type, "bind success");
                    }
                },
                new OnGooglePayDoneListener() {
                    @Override
                    public void payDoneCallBack(int code, MKGoogleOrderInfo orderInfo) {
                        if (code == MKConstants.PAY_SUCCESS) {
                            initListener.onPayResult(CODE_PAY_SUCCESS, "pay success");
                        } else {
                            initListener.onPayResult(CODE_PAY_FAIL, "pay fail, code " + code);
                        }
                    }
                },
                new OnFirebaseTokenListener() {
                    @Override
                    public void firebaseToken(String token) {
                        pushToken = token;
                        if (pushListener != null) {
                            pushListener.firebaseToken(token);
                        }
                    }
                },
                new OnSubmitTADataListener() {
                    @Override
                    public void submitTAUserInfo(int type, String eventName, JSONObject data) {
                        U8Platform.this.submitTAUserInfo(type, eventName, data);
                    }
                });
    }

    private static void putWhenPresent(HashMap<String, String> params, Activity activity, String name) {
        String value = MKCommonUtil.getMetaDataValue(activity, name);
        if (!TextUtils.isEmpty(value)) {
            params.put(name, value);
        }
    }

    /**
     * The account the SDK stored at its last login: user id the numeric uuid, sdk user id the
     * uuid, token the stored token.
     */
    private UToken storedToken() {
        String uuid = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        String token = (String) MKSharedPreferencesUtil.getParam(activity, "token", "");
        return new UToken(Integer.parseInt(uuid), uuid, token);
    }

    public void login(Activity activity) {
        this.activity = activity;
        MKOverseasSDK.getInstance().goLogin(activity);
    }

    /**
     * The SDK has no logout.
     */
    public void logout() {
        Log.i(TAG, "logout");
    }

    /**
     * The channel shows no exit window of its own: the game may quit at once.
     */
    public void exitSDK(U8ExitListener listener) {
        listener.onGameExit();
    }

    public void showAccountCenter(int isEnterGame) {
        MKOverseasSDK.getInstance().goUserCenterActivity(isEnterGame);
    }

    public void pay(Activity activity, PayParams params) {
        this.activity = activity;
        MKGoogleOrderInfo orderInfo = new MKGoogleOrderInfo();
        orderInfo.setProduct_id(params.getProductId());
        orderInfo.setProduct_name(params.getProductName());
        orderInfo.setPrice(String.valueOf(params.getPrice()));
        orderInfo.setGame_order_id(params.getExtension());
        orderInfo.setServer_id(params.getServerId());
        orderInfo.setRole_id(params.getRoleId());
        orderInfo.setRole_name(params.getRoleName());
        orderInfo.setNotify_url(params.getPayNotifyUrl());
        MKOverseasSDK.getInstance().payGoogle(activity, orderInfo, params.getSkuType());
    }

    public void getGoogleProductList(String zoneId, final GoogleProductListListener listener) {
        MKOverseasSDK.getInstance().getGoogleProductList(zoneId, activity, new OnGoogleProductListener() {
            @Override
            public void productCallback(String productList) {
                listener.onGoogleProductList(productList);
            }
        });
    }

    /**
     * Hands the push token on once the SDK has one; a token that came earlier is handed on at
     * once.
     */
    public void getFirebasePushData(OnFirebasePushListener listener) {
        this.pushListener = listener;
        if (pushToken != null) {
            listener.firebaseToken(pushToken);
        }
    }

    /**
     * Answers with the account the SDK stored, as JSON (uuid, showName, displayName,
     * third_login_type), or fails when none is stored.
     */
    public void getUserInfo(U8GetUserInfoListener listener) {
        String uuid = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            listener.onGetUserInfoFail();
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("uuid", uuid);
            info.put("showName", MKSharedPreferencesUtil.getParam(activity, "showName", ""));
            info.put("displayName", MKSharedPreferencesUtil.getParam(activity, "displayName", ""));
            info.put("third_login_type", MKSharedPreferencesUtil.getParam(activity, "third_login_type", 0));
        } catch (JSONException e) {
            listener.onGetUserInfoFail();
            return;
        }
        listener.onGetUserInfoSuccess(info.toString());
    }

    public void initUserSurver(String roleID, String serverID, final OnInitUserSurverListener listener) {
        MKOverseasSDK.getInstance().isUserSurveyOpen(roleID, serverID,
                new com.mk.overseas.sdk.api.OnInitUserSurverListener() {
                    @Override
                    public void initUserSurver(Boolean open) {
                        listener.initUserSurver(open);
                    }
                });
    }

    public void openUserSurveyActivity() {
        MKOverseasSDK.getInstance().getUserSurvey(activity);
    }

    public void openGoogleComment(String commentReason, final OnGoogleCommentListener listener) {
        MKOverseasSDK.getInstance().goCommentActivity(commentReason,
                new com.mk.overseas.sdk.api.OnGoogleCommentListener() {
                    @Override
                    public void googleCommentSuceess() {
                        listener.googleCommentSuceess();
                    }

                    @Override
                    public void googleCommentFail() {
                        listener.googleCommentFail();
                    }
                });
    }

    /**
     * No ad network stands behind the channel: the ad is found, watched to the end and closed.
     */
    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo adInfo, RewardVideoAdListener listener) {
        Log.i(TAG, "gameRewardVideoAd: " + adInfo.getRewardVideoName());
        listener.onRequestADSuccess();
        listener.onRewardVideoAdComplete();
        listener.onRewardVideoAdClose(false);
    }

    public void submitExtraData(UserExtraData extraData) {
        Log.i(TAG, "submitExtraData: " + extraData);
    }

    public void submitTAUserInfo(int type, String eventName, JSONObject data) {
        Log.i(TAG, "submitTAUserInfo: " + type + " " + eventName + " " + data);
    }
}
