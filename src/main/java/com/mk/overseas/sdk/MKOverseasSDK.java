/*
 * Runs a game client's account, survey, review, push and Google Play purchase flows as one shared
 * instance, posting requests through the MK*Method classes and acting on their JSON replies.
 * initMKOverseasSDK stores the host Activity and listeners, then after a 500 ms delay activates
 * the SDK once per install and loads the server settings, which end in initSuccess or initFail.
 * The login entry points (goLogin, goDJLogin, goThreadLogin, goThreadBind) save uuid, token, names
 * and third_login_type to shared preferences, and later requests read those values back. A
 * successful login also creates the billing manager, the review request and the push token upload,
 * which payment, product-list and comment calls need. Many go* methods only start one SDK screen
 * from the shared static context with FLAG_ACTIVITY_NEW_TASK.
 */
package com.mk.overseas.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGoogleCommentListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnInitUserSurverListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.api.OnTimeListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKActivateMethod;
import com.mk.overseas.sdk.http.api.MKAutoLoginMethod;
import com.mk.overseas.sdk.http.api.MKEmailGetCodeMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayGetOrderMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayRecoverOrderMethod;
import com.mk.overseas.sdk.http.api.MKInitMethod;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.http.api.MKThreadBindMethod;
import com.mk.overseas.sdk.http.api.MKThreadLoginMethod;
import com.mk.overseas.sdk.http.api.MKTimeMethod;
import com.mk.overseas.sdk.http.api.MKTouristLoginMethod;
import com.mk.overseas.sdk.http.api.MKUserOldSurveyMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyInitMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyMethod;
import com.mk.overseas.sdk.ui.MKAccountCancelAgainTipActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelCompleteActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelPrivacyActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelRoleInfoActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelTipActivity;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKCodeVerifyWeb;
import com.mk.overseas.sdk.ui.MKEmailBindActivity;
import com.mk.overseas.sdk.ui.MKEmailCodeActivity;
import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.ui.MKEmailPsdActivity;
import com.mk.overseas.sdk.ui.MKEmailRegisterActivity;
import com.mk.overseas.sdk.ui.MKEmailRetrievePsdActivity;
import com.mk.overseas.sdk.ui.MKEmailTipActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityWebActivity;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.ui.MKUserOldNoSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserOldSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKMobileUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.navercorp.nng.android.sdk.NNGLink;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKOverseasSDK {

	/**
	 * Log tag passed to MKLogger and Log in every method that logs.
	 */
	private static String TAG = "MKOverseasSDK";
	/**
	 * Created on the first getInstance call and kept for the life of the process, so all state
	 * below is shared by every caller.
	 */
	private static MKOverseasSDK instance= null;
	
	//InitListener
	private OnInitListener onInitListener;
	//loginListener
	private OnLoginStateListener onLoginStateListener;
	/**
	 * Notified by codeSend once the server accepts a request to email a code.
	 */
	private OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener;
	//UserCenterListener
	private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
	//BindAccountListener
	private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;
	//EmailBindAccountListener
	private OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener;
	//firebase Token 监听器
	private OnFirebaseTokenListener onFirebaseTokenListener;
	/**
	 * The Activity most recently passed to initMKOverseasSDK, goLogin, goDJLogin or getServerTime.
	 * Almost every method starts intents, reads preferences and builds toasts from it, so
	 * initMKOverseasSDK has to run before anything else.
	 */
	private static Activity context;
	private Application application;
	/**
	 * Replaced as a whole by initMKOverseasSDK; initSuccess reads the Naver cafe id, app id and
	 * key from it.
	 */
	private static HashMap<String, String> paramsMap = new HashMap<>();
	//屏幕方向
	private int screenOrientation = MKConstants.SCREEN_PORTRAIT;  //0 竖屏，其它 横屏
	//设备标识
	private String adid;
	/**
	 * Whole provider entries from the init config whose open value is 1, in server order, whatever
	 * their provider name.
	 */
	private ArrayList<JSONObject> thirdLoginList = new ArrayList<>();
    //第三方登录相关
	private String googleAppID; //Google登录AppID
	private int googleOpenState; //Google登录状态  1 open 0 close
	private String facebookAppID; //Facebook登录AppID
	private int facebookOpenState; //Facebook登录状态  1 open 0 close
	private int emailOpenState; //Email登录状态  1 open 0 close
	private String user_policy; //用户协议链接
	private String delete_user_policy; //注销协议链接
	/**
	 * Provider names (google, facebook, email) whose open value was 1 at init, in the order the
	 * server listed them.
	 */
	private ArrayList<String> loginTypeSetting = new ArrayList<>(); //开启的登录方式
	/**
	 * Both are set by initComment; goCommentActivity returns early while either is null.
	 */
	private ReviewManager manager;
	private ReviewInfo reviewInfo;
	/**
	 * Each bind flag holds its own type code when that link exists (1, 2 or 6) and 0 otherwise;
	 * jxBindThirdData resets and refills all three.
	 */
	private int bindGoogle = 0;
	private int bindFacebook = 0;
	private int bindEmail = 0;
	private Boolean isBindGoogleBtn = false ;
	/**
	 * When true, goThreadLogin treats its reply as a re-login after an invalid session and clears
	 * the flag again.
	 */
	private Boolean isLoginInvaildIn = false;
	private String account;
	/**
	 * Filled at init with open communities only; keys and list entries are lowercased names, and
	 * the map value is the community URL.
	 */
	private Map<String, String> gameCommMap = new HashMap<>();
	private ArrayList<String> gameCommList = new ArrayList<>();
	/**
	 * Starts as "0" and is overwritten by initUserSurvey, isUserSurveyOpen and
	 * getGoogleProductList; the survey requests send the latest value.
	 */
	private String serverID = "0";
	private String roleID;
	/**
	 * Holds the is_open value of the last survey-init reply; 0 until one arrives, and
	 * getUserSurvey does nothing while it is 0.
	 */
	private int userSurveyOpen;
	private int userSurveyNum;
	/**
	 * userSurveyTime and userSurveyUrl are parallel arrays rebuilt by getUserSurvey, one slot per
	 * survey in reply order.
	 */
	private String[] userSurveyTime;
	private String[] userSurveyUrl;
	/**
	 * Stored by goUserCenterActivity(int); 0 there means the survey state is fetched before the
	 * user center opens.
	 */
	private int isEnterGame;
	/**
	 * Replaced at init by game_cfg.company_entity; optString gives an empty string when the key is
	 * missing.
	 */
	private String company_entity = "1";
	private OnSubmitTADataListener onSubmitTADataListener;
	/**
	 * Server time reported at init; combined with timestamp to estimate the current server time.
	 */
	private long current_timestamp;
	private String phoneLanguage = "EN";
	private int userOldSurveyNum;
	private String[] userOldSurveyTime;
	/**
	 * One String[] per survey, aligned with the survey arrays by index; the Old lists serve
	 * getUserOldSurvey the same way.
	 */
	private List<String[]> giftIcon = new ArrayList<>();
	private List<String[]> giftNum = new ArrayList<>();
	private List<String[]> giftOldIcon = new ArrayList<>();
	private List<String[]> giftOldNum = new ArrayList<>();
	private int activityState = 0;//0 - Login  1 - Bind
	/**
	 * Set from the order reply in payGoogle and also saved to preferences under the same name.
	 */
	private  String order_token = "";
	/**
	 * isRetrievePsd, isAccountPsd and isBindRetrievePsd are set by the email screen launchers and
	 * tell the login and bind replies which screens to close.
	 */
	private Boolean isRetrievePsd = false;
	private Boolean isAccountPsd = false;
	private Boolean isBindRetrievePsd = false;
	private Boolean isEmailAccountBinded = false;
	/**
	 * Set through setBindType; goThreadBind and bindAccountFail read it to pick toasts and event
	 * keys.
	 */
	private int bindType = 0; //GP 1 FB 2 Email 6
	/**
	 * In-memory copy of the remembered email accounts, most recent first, refreshed by
	 * addEmailAccountList.
	 */
	private List<String> emailAccountList = new ArrayList<>();
	private Boolean isRoleNodata = false;
	//本地时间基准，用于推算服务器时间
	private long timestamp;
	//谷歌支付
	private String googlePayType = "0";
	/**
	 * Created once by initGoogleServer during loginSuccess (or set through setGooglePay);
	 * initGoogleProductList, initGooglePay, initGoogleRecover and initGoogleProduct all call into
	 * it.
	 */
	private GoogleBillingManager googlePay = null;
	/**
	 * Set through setGoogleOrderInfo and passed to googlePayDoneListener in the failure and cancel
	 * callbacks.
	 */
	private MKGoogleOrderInfo googleOrderInfo;
	private OnGooglePayDoneListener googlePayDoneListener;
	private OnGoogleSubsRecoverListener recoverDoneListener;
	private MKOverseaUserInfo mkOverseaUserInfo;
	//IS
	private int ironsource_server_callback_open = 0;

	/**
	 * Starts at 2, but init overwrites it with optInt, which gives 0 when pic_code_open is
	 * missing.
	 */
	private int pic_code_open = 2;
	private String pic_code_platform_id;
	private String pic_code_url;

	/**
	 * Lazily creates the single instance on first use; every later call returns the same object
	 * and its stored state.
	 */
	public  static  MKOverseasSDK getInstance(){
		if(instance == null){
			instance= new MKOverseasSDK();
		}
		return instance;

	}

	/**
	 * @Description: SDK 初始化
	 */
	public void initMKOverseasSDK(final Activity mContext, HashMap<String, String> paramsMap, final int screenOrientation,
								  OnInitListener onInitListener,
								  OnLoginStateListener onLoginStateListener,
								  OnGooglePayDoneListener googlePayDoneListener,
								  OnFirebaseTokenListener onFirebaseTokenListener,
								  OnSubmitTADataListener onSubmitTADataListener) {
		context = mContext;
		MKOverseasSDK.paramsMap = paramsMap;
		this.onInitListener = onInitListener;
		this.screenOrientation = screenOrientation;
		this.onLoginStateListener = onLoginStateListener;
		this.googlePayDoneListener = googlePayDoneListener;
		this.onFirebaseTokenListener = onFirebaseTokenListener;
		this.onSubmitTADataListener = onSubmitTADataListener;
		// initADID reads and writes preferences through the static context, so it relies on the
		// assignment made above.
		initADID(mContext);
		// Lets Firebase Messaging create its token automatically; the token is fetched and
		// uploaded only by initFirebaseMsg after a login.
		FirebaseMessaging.getInstance().setAutoInitEnabled(true);
		// 延迟激活
		new Handler().postDelayed(new Runnable() {
			// Handler() binds to the calling thread's Looper, so activate runs on that thread 500
			// ms later and the init listener is called asynchronously.
			public void run() {
				activate();
			}
		}, 500);

	}

	/**
	 * @param mContext
	 * @return void
	 * @Description: 登录游戏接口
	 */
	public void goLogin(Activity mContext) {
		context = mContext;
		// An empty uuid means no login reply has been saved on this device, so a guest login is
		// sent keyed by adid; otherwise the saved uuid and token are replayed through goAutoLogin.
		String account = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
		MKLogger.i(TAG, "uuid="+account);
		// 判断本地是否已有用户数据
		if(TextUtils.isEmpty(account) || account.length() < 1){
			//游客登录
			goTouristLogin(mContext,adid);
		}
		else {
			//自动登录
			goAutoLogin(adid);
		}

	}

	/**
	 * Logs in with a caller-supplied account instead of adid. With no saved uuid it starts a guest
	 * login for account; with a saved uuid and the same account as last time it resumes through
	 * goAutoLogin; with a saved uuid but a different account it starts a fresh guest login. Every
	 * branch saves account as the new last account before posting.
	 */
	public void goDJLogin(Activity mContext,String account){
		context = mContext;
		// Read before any branch overwrites the key, so the comparison below sees the previous
		// account.
		String accountSave = (String) MKSharedPreferencesUtil.getParam(context, "account", "");
		String uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
		MKLogger.i(TAG, "uuid="+uuid);
		if(TextUtils.isEmpty(uuid) ||  uuid.length() < 1){
			MKSharedPreferencesUtil.setParam(context, "account", account);
			goTouristLogin(mContext,account);
		}
		else{
			if(account.equals(accountSave)){
				MKSharedPreferencesUtil.setParam(context, "account", account);
				goAutoLogin(account);
			}else{
				MKSharedPreferencesUtil.setParam(context, "account", account);
				goTouristLogin(mContext,account);
			}
		}
	}

	/**
	 * @param
	 * @return void
	 * @Description: 获取设备标识及语言版本
	 */
	private void initADID(final Activity mContext) {
		// adid is cached under "adid" on first run, so later runs reuse it instead of asking
		// MKMobileUtil again.
		adid = (String) MKSharedPreferencesUtil.getParam(context, "adid", "");
		MKLogger.i(TAG, "adid1:"+adid);
		if (adid == null || adid.length() == 0) {
			MKLogger.i(TAG, "adid:"+adid);
			this.adid = MKMobileUtil.getAndroidId();
			//将数据存到本地用作标示符
			MKSharedPreferencesUtil.setParam(context, "adid", adid);
		}

		//获取语言版本
		if(Locale.getDefault().getLanguage().equals("zh")){
			// Maps the default locale to a language code: zh with country CN gives ZH, zh with any
			// other country gives FT, en, ja and ko give their upper-cased code (ja becomes JA),
			// and every other language falls back to EN.
			if(Locale.getDefault().getCountry().equals("CN")){
				phoneLanguage = "ZH";
			}else{
				phoneLanguage = "FT";
			}
		}else if(Locale.getDefault().getLanguage().equals("en")
				|| Locale.getDefault().getLanguage().equals("ja")
				|| Locale.getDefault().getLanguage().equals("ko")){
			phoneLanguage =  Locale.getDefault().getLanguage().toUpperCase();
		}else{
			phoneLanguage = "EN";
		}

	}

	/**
	 * Fetches the server clock and passes data.current_time to the listener as a string. A
	 * non-zero error, a missing data object, unparsable JSON, a missing current_time key or a
	 * transport failure each end in getTimeFail; with a null listener the result is dropped.
	 */
	public void getServerTime(Activity mContext, final OnTimeListener onTimeListener) {
		context = mContext;
		MKTimeMethod methodTime = new MKTimeMethod();
		methodTime.post(new MKAsyncHttpResponseHandler()
        {
			   @Override
			   public void onSuccess(String content) {
				   super.onSuccess(content);
				   MKLogger.i(TAG, "getServerTime:" + content);
				   try {
					   JSONObject jsonObject = new JSONObject(content);
					   int error = jsonObject.optInt("error");
					   if(error != 0){
						   if(onTimeListener != null){
							   onTimeListener.getTimeFail();
						   }
						   return;
					   }
					   JSONObject data = jsonObject.optJSONObject("data");
					   if(data == null){
						   if(onTimeListener != null){
							   onTimeListener.getTimeFail();
						   }
						   return;
					   }

					   if(onTimeListener != null){
						   onTimeListener.getTimeSuccess(data.getString("current_time"));
					   }
				   } catch (JSONException e) {
					   if(onTimeListener != null){
						   onTimeListener.getTimeFail();
					   }
				   }
			   }

			   @Override
			   public void onFailure(Throwable error) {

				   if(onTimeListener != null){
					   onTimeListener.getTimeFail();
				   }
			   }
		   });
	}

	/**
	 * @param
	 * @return void
	 * @Description: SDK 激活接口
	 */
	private void activate() {
		MKLogger.i(TAG, "activate");
		// The MKSDKActivate flag makes activation a once-per-install request; once it is set,
		// launches go straight to initSettingParams.
		if(!(Boolean)MKSharedPreferencesUtil.getParam(context, "MKSDKActivate",false)){
			// 激活sdk
			MKActivateMethod method = new MKActivateMethod();
			method.post(new MKAsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					// Settings load before the activation reply is checked, so init goes on
					// whether activation worked or not; only a parsed reply with error 0 sets the
					// flag, so an unsuccessful activation is sent again on the next launch.
					initSettingParams();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(content);
					} catch (JSONException e) {
					}
					if (jsonObject != null) {
						int error = jsonObject.optInt("error");
						if (error != 0) {
							return;
						}
						//保存激活状态
						MKSharedPreferencesUtil.setParam(context, "MKSDKActivate",true);
					}
				}

				@Override
				public void onFailure(Throwable error) {
					// A transport failure also continues to the settings request and leaves the
					// activation flag unset.
					initSettingParams();
				}
			});
		}	else{
			initSettingParams();
		}
	}

	/**
	 * @param
	 * @return void
	 * @Description: SDK 获取设置参数接口
	 */
	private void initSettingParams() {
		// Loads the game's server configuration. The reply is checked in order: a non-zero error,
		// then a missing data, game_other_cfg or game_cfg object, and the first failing check
		// calls initFail and stops.
		MKInitMethod methodThird = new MKInitMethod();
		methodThird.post(new MKAsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "initSettingParams:" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if(error != 0){
						initFail();
						return;
					}

					JSONObject data = jsonObject.optJSONObject("data");
					if(data == null){
						initFail();
						return;
					}

					JSONObject game_other_cfg = data.optJSONObject("game_other_cfg");
					if(game_other_cfg == null){
						initFail();
						return;
					}

					JSONObject game_cfg = data.optJSONObject("game_cfg");
					if(game_cfg == null){
						initFail();
						return;
					}
					//游戏实体
					company_entity = game_cfg.optString("company_entity");
					//服务器时间
					current_timestamp = game_cfg.optLong("current_timestamp");
					googlePayType = game_cfg.optString("hw_pay_way_type");
					// Local clock captured together with the server's current_timestamp, so later
					// code can estimate server time from the time elapsed since this moment.
					timestamp = System.currentTimeMillis();
					//商品列表
					JSONArray jsonArraySku = data.optJSONArray("game_product");
					// Cached as JSON text under SKuList for getGoogleProductList; an absent or
					// empty array leaves any earlier cached list in place.
					if (jsonArraySku != null && jsonArraySku.length() > 0) {
						MKSharedPreferencesUtil.setParam(context, "SKuList", jsonArraySku.toString());
					}

					//第三方登录设置
					JSONArray jsonArrayThirdLogin = game_other_cfg.optJSONArray("third_login");
					// Each entry's provider selects which fields to fill: google and facebook
					// store their appid and open state, email stores only its open state.
					// Providers with open 1 are added by name to loginTypeSetting, and every entry
					// with open 1 is also kept whole in thirdLoginList.
					for(int i = 0; i < jsonArrayThirdLogin.length(); i++){
						String provider = ((JSONObject)jsonArrayThirdLogin.get(i)).optString("provider");
						if("google".equals(provider)){
							googleAppID = ((JSONObject)jsonArrayThirdLogin.get(i)).optString("appid");
							googleOpenState = ((JSONObject)jsonArrayThirdLogin.get(i)).optInt("open");
							if(googleOpenState == 1){
								loginTypeSetting.add(((JSONObject)jsonArrayThirdLogin.get(i)).optString("provider")) ;
							}
						}else if("facebook".equals(provider)){
							facebookAppID = ((JSONObject)jsonArrayThirdLogin.get(i)).optString("appid");
							facebookOpenState = ((JSONObject)jsonArrayThirdLogin.get(i)).optInt("open");
							if(facebookOpenState == 1){
								loginTypeSetting.add(((JSONObject)jsonArrayThirdLogin.get(i)).optString("provider"));
							}
						}else if("email".equals(provider)){
							emailOpenState = ((JSONObject)jsonArrayThirdLogin.get(i)).optInt("open");
							if(emailOpenState == 1){
								loginTypeSetting.add(((JSONObject)jsonArrayThirdLogin.get(i)).optString("provider"));
							}
						}
						if(((JSONObject)jsonArrayThirdLogin.get(i)).optInt("open") == 1){
							thirdLoginList.add(((JSONObject)jsonArrayThirdLogin.get(i)));
						}
					}
					//game_community
					JSONArray jsonArrayCommunity = data.optJSONArray("game_community");
					// Only communities with open 1 are kept; names are lowercased so that the
					// lowercased title used by goGameCommunityWebActivity matches the keys.
					for(int i = 0; i < jsonArrayCommunity.length(); i++){
						int open = ((JSONObject)jsonArrayCommunity.get(i)).optInt("open");
						MKLogger.i(TAG, open+"");
						if(open == 1){
							gameCommMap.put(((JSONObject)jsonArrayCommunity.get(i)).optString("name").toLowerCase(), ((JSONObject)jsonArrayCommunity.get(i)).optString("url"));
							gameCommList.add(((JSONObject)jsonArrayCommunity.get(i)).optString("name").toLowerCase());
						}
					}

					// optInt returns 0 for a missing key, which replaces the default of 2.
					pic_code_open = game_other_cfg.optInt("pic_code_open");
					pic_code_platform_id = game_other_cfg.optString("pic_platform_id");
					pic_code_url = game_other_cfg.optString("pic_verify_url");
					user_policy = game_other_cfg.optString("user_policy");
					delete_user_policy = game_other_cfg.optString("delete_user_policy");
					// The raw user_policy is saved before the locale rewrite below, while
					// delete_user_policy is saved after it.
					MKSharedPreferencesUtil.setParam(context, "user_policy", user_policy);

					// Both URLs lose their last five characters and get a language file name
					// appended: a URL ending in policy.html becomes policy/EN.html on an English
					// or unlisted language, policy/JA.html on Japanese and policy/FT.html for
					// Chinese outside CN, while zh-CN leaves both unchanged. Only user_policy is
					// checked for being non-empty.
					if(user_policy != null && user_policy.length()>0){
						if(Locale.getDefault().getLanguage().equals("zh")){
							if(Locale.getDefault().getCountry().equals("CN")){
							}else{
								user_policy = user_policy.substring(0, user_policy.length() - 5)+"/FT.html";
								delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5)+"/FT.html";
							}
						}else if(Locale.getDefault().getLanguage().equals("en")
								|| Locale.getDefault().getLanguage().equals("ja")
								|| Locale.getDefault().getLanguage().equals("ko")){
							user_policy = user_policy.substring(0, user_policy.length() - 5)+"/"+ Locale.getDefault().getLanguage().toUpperCase()+".html";
							delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5)+"/"+ Locale.getDefault().getLanguage().toUpperCase()+".html";
						}else{
							user_policy = user_policy.substring(0, user_policy.length() - 5)+"/EN.html";
							delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5)+"/EN.html";
						}
					}
					MKSharedPreferencesUtil.setParam(context, "delete_user_policy", delete_user_policy);

					int user_policy_open = game_other_cfg.optInt("user_policy_open");
					ironsource_server_callback_open = game_other_cfg.optInt("ironsource_server_callback_open");

					// The init-success event is reported before the agreement decision, so it is
					// sent even when init then waits on the privacy screen.
					if(onSubmitTADataListener != null){
						onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitSuccess",new JSONObject());
					}

					// With the agreement screen on, initSuccess runs here only if acceptance was
					// already recorded; otherwise MKPrivacyActivity starts and this method does
					// not call initSuccess. With it off, acceptance is recorded, so if a later
					// configuration turns the screen on, showPrivacyActivity skips it on this
					// install.
					if(user_policy_open == 1){   //Open
						showPrivacyActivity(user_policy);
					}else{    //close
						MKSharedPreferencesUtil.setParam(context, "UserPolicyActivate", true);
						initSuccess();
					}
				} catch (JSONException e) {
					initFail();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				MKLogger.i(TAG, "error:"+error.toString());
				initFail();
				mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
			}

			;
		});
	}

	//用户调查初始化
	public void  initUserSurvey(String roleID,String serverID){
		// Only records the role and server for later survey requests; no request is sent.
		this.serverID = serverID;
		this.roleID = roleID;
		}

	//用户调查
	public void getUserSurvey(final Activity mContext) {

		// userSurveyOpen starts at 0 and is set from a survey-init reply (goUserCenterActivity(0)
		// or isUserSurveyOpen) or through setUserSurveyOpen, so calling this before one of those
		// returns without a request.
		if(userSurveyOpen == 0){
			return;
		}

		MKUserSurveyMethod methodSurvey = new MKUserSurveyMethod();
		methodSurvey.server_id = serverID;
		methodSurvey.role_id = roleID;
		methodSurvey.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
		methodSurvey.post(new MKLoadingHandler(mContext)
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "getUserSurvey:" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if(error != 0){
						return;
					}
					JSONObject data = jsonObject.optJSONObject("data");
					if(data == null){
						return;
					}
					// getJSONArray and getString throw on a missing key; that exception reaches
					// the empty catch below, so a malformed reply opens no survey screen.
					JSONArray surveyArray = data.getJSONArray("survey");
					userSurveyNum = surveyArray.length();
					// The arrays and gift lists are rebuilt so index i in userSurveyTime,
					// userSurveyUrl, giftIcon and giftNum all describe the same survey; two
					// surveys with 3 and 1 gifts give giftIcon entries of length 3 and 1.
					userSurveyTime = new String[surveyArray.length()];
					userSurveyUrl =  new String[surveyArray.length()];
					giftIcon.clear();
					giftNum.clear();
					for(int i = 0; i < surveyArray.length(); i++){
						JSONObject item = surveyArray.getJSONObject(i);
						userSurveyTime[i] = item.getString("countdown");
					    JSONArray giftContent = item.getJSONArray("gift_content");
					    userSurveyUrl[i] = item.getString("survey_url");
						String[] giftIconContent = new String[giftContent.length()];
						String[] giftNumContent = new String[giftContent.length()];
					    for(int j = 0; j < giftContent.length(); j++){
							JSONObject itemGift = giftContent.getJSONObject(j);
							 giftIconContent[j] = itemGift.getString("icon_url");
							giftNumContent[j] = itemGift.getString("gift_num");
						}
						giftIcon.add(giftIconContent);
					    giftNum.add(giftNumContent);

					}

					// Started only after every survey has been parsed, so the getters already hold
					// the full new set when the screen opens.
					goUserSurveyActivity();
				} catch (JSONException e) {

				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}
		});
	}


	//旧用户调查
	public void getUserOldSurvey() {

		// Shows the completed-survey history or the no-survey screen for the server and role of
		// the last initUserSurvey or isUserSurveyOpen call. A non-zero error, an empty data array
		// or unparsable JSON opens MKUserOldNoSurveyActivity; a non-empty array fills
		// userOldSurveyTime, giftOldIcon and giftOldNum index by index before
		// MKUserOldSurveyActivity opens.
		MKUserOldSurveyMethod methodSurvey = new MKUserOldSurveyMethod();
		methodSurvey.server_id = serverID;
		methodSurvey.role_id = roleID;
		methodSurvey.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
		methodSurvey.post(new MKLoadingHandler(context)
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "getUserSurvey:" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if(error != 0){
						goUserOldNoSurveyActivity();
						return;
					}
					JSONArray surveyArray = jsonObject.getJSONArray("data");
					userOldSurveyNum = surveyArray.length();
					if(userOldSurveyNum != 0){
						userOldSurveyTime = new String[surveyArray.length()];
						giftOldIcon.clear();
						giftOldNum.clear();
						for(int i = 0; i < surveyArray.length(); i++){
							JSONObject item = surveyArray.getJSONObject(i);
							userOldSurveyTime[i] = item.getString("complete_time");
							JSONArray giftContent = item.getJSONArray("gift_content");
							String[] giftIconContent = new String[giftContent.length()];
							String[] giftNumContent = new String[giftContent.length()];
							for(int j = 0; j < giftContent.length(); j++){
								JSONObject itemGift = giftContent.getJSONObject(j);
								giftIconContent[j] = itemGift.getString("icon_url");
								giftNumContent[j] = itemGift.getString("gift_num");
							}
							giftOldIcon.add(giftIconContent);
							giftOldNum.add(giftNumContent);
						}
						goUserOldSurveyActivity();
					}else{
						goUserOldNoSurveyActivity();
					}
				} catch (JSONException e) {
					goUserOldNoSurveyActivity();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
			}
		});
	}






	/**
	 * @param //context
	 * @return void
	 * @Description: 游客
	 */
	public void goTouristLogin(final Activity mContext, String account) {
		// The login-request event is reported before the request is posted, whatever the outcome.
		if(onSubmitTADataListener != null){
			onSubmitTADataListener.submitTAUserInfo(5, "sdk_LoginRequest", new JSONObject());
		}
		MKTouristLoginMethod methodTourist = new MKTouristLoginMethod();
		// The guest account sent is what the caller passes: adid from goLogin, the game's account
		// from goDJLogin, or the account forwarded by showLoginInvalidActivity.
		methodTourist.device_id = account;
		methodTourist.post(new MKLoadingHandler(mContext)
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "goTouristLogin=content:"+ content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if(error != 0){
						loginFail();
						return;
					}

					JSONObject data = jsonObject.optJSONObject("data");
					if(data == null){
						loginFail();
						return;
					}
					//保存用户信息到本地
					MKSharedPreferencesUtil.setParam(context, "uuid", data.optString("uuid"));
					// third_login_type is stored here, before loginSuccess and showWelcome,
					// because both read it back from preferences to choose their labels.
					MKSharedPreferencesUtil.setParam(context, "token", data.optString("token"));
					MKSharedPreferencesUtil.setParam(context, "showName", data.optString("showName"));
					MKSharedPreferencesUtil.setParam(context, "displayName", data.optString("displayName"));
					MKSharedPreferencesUtil.setParam(context, "third_login_type", data.optInt("third_login_type"));

					// A suspended account gets MKLoginSuspendActivity with time, account name,
					// reason and note, and the method returns before loginSuccess, so the login
					// listener hears neither success nor failure.
					if(data.optInt("isSuspend") == 1){
						String suspendTime = data.optString("suspendTime");
						String suspendAccount = data.optString("displayName");
						String suspendReason = data.optString("suspendReason");
						String note = data.optString("note");
						//已封禁 弹出封禁信息窗口
						Intent intent = new Intent();
						intent.setClass(context, MKLoginSuspendActivity.class);
						intent.putExtra("suspendTime", suspendTime);
						intent.putExtra("suspendAccount", suspendAccount);
						intent.putExtra("suspendReason", suspendReason);
						intent.putExtra("note", note);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						return;
					}
					JSONArray bindThirdLoginType = data.optJSONArray("bind_third_login_type");
					// Refreshes bindGoogle, bindFacebook and bindEmail before loginSuccess, so the
					// game's login callback can already read the current link state.
					jxBindThirdData(bindThirdLoginType);

					Boolean isVisitor = false;
					// third_login_type 0 marks a guest account; a missing key also reads as 0
					// through optInt and so also counts as a guest.
					if(data.optInt("third_login_type")==0){
						isVisitor = true;
					}

					JSONObject bindThirdLoginTypeDetail= data.optJSONObject("bind_third_login_type_detail");
					// The detail object maps type codes to identifiers; its "6" entry is saved as
					// email_account, and optString stores an empty string when there is no email
					// link.
					if(bindThirdLoginTypeDetail != null && bindThirdLoginTypeDetail.length()>0){
                        MKSharedPreferencesUtil.setParam(context, "email_account", bindThirdLoginTypeDetail.optString("6"));
					}

					loginSuccess(data.optString("showName"),isVisitor);

					// For a new account three events follow the login: the registration event, a
					// user property mj_register_time holding the estimated server time, and
					// mj_creat_account.
					boolean isNew = data.optInt("isNew") == 1;
					if(isNew){
						if(onSubmitTADataListener != null){
							onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
							try {
								JSONObject mjRegisterTime = new JSONObject();
								// Server time is estimated as current_timestamp plus the
								// milliseconds since timestamp was taken; with current_timestamp
								// 1,000,000 and 5,000 ms elapsed, getTime receives 1,005,000.
								mjRegisterTime.put("mj_register_time",getTime(current_timestamp+System.currentTimeMillis()-timestamp));
								onSubmitTADataListener.submitTAUserInfo(2, "", mjRegisterTime);
								onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Shown after loginSuccess, using the display name from this reply and the
					// login type saved above.
					showWelcome(data.optString("displayName")); //展示欢迎语

				} catch (JSONException e) {
					loginFail();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				// A transport failure only reports loginFail; nothing saved in preferences is
				// changed.
				loginFail();
				MKLogger.i(TAG, "onFailure:"+error.toString());
			}

		});

	}

	/**
	 * Replays the saved uuid and token to resume a session. account is not sent with the request;
	 * it is used only when the session has to be rebuilt through showLoginInvalidActivity.
	 */
	public void goAutoLogin(final String account) {
		MKAutoLoginMethod method = new MKAutoLoginMethod();
		method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
		method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
		method.post(new MKLoadingHandler(context)
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "goAutoLogin:"+ content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if(error != 0){
						// Any error (3: the session is no longer valid) goes through
						// showLoginInvalidActivity: a guest (type 0) gets a new guest login, a
						// linked account sees the login-invalid screen.
						showLoginInvalidActivity(account);
						return;
					}
					JSONObject data = jsonObject.optJSONObject("data");
					if(data == null){
						// A reply without data is handled like an error reply.
						showLoginInvalidActivity(account);
						return;
					}
					//保存用户信息到本地
					MKSharedPreferencesUtil.setParam(context, "uuid", data.optString("uuid"));
					MKSharedPreferencesUtil.setParam(context, "token", data.optString("token"));
					MKSharedPreferencesUtil.setParam(context, "showName", data.optString("showName"));
					MKSharedPreferencesUtil.setParam(context, "displayName", data.optString("displayName"));

					if(data.optInt("isSuspend") == 1){
						String suspendTime = data.optString("suspendTime");
						String suspendAccount = data.optString("displayName");
						String suspendReason = data.optString("suspendReason");
						String note = data.optString("note");
						//已封禁 弹出封禁信息窗口
						Intent intent = new Intent();
						intent.setClass(context, MKLoginSuspendActivity.class);
						intent.putExtra("suspendTime", suspendTime);
						intent.putExtra("suspendAccount", suspendAccount);
						intent.putExtra("suspendReason", suspendReason);
						intent.putExtra("note", note);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						return;
					}
                    Boolean isVisitor = false;
					if(data.optInt("third_login_type")==0){
						isVisitor = true;
					}

					JSONObject bindThirdLoginTypeDetail= data.optJSONObject("bind_third_login_type_detail");
					if(bindThirdLoginTypeDetail != null && bindThirdLoginTypeDetail.length()>0){
						MKSharedPreferencesUtil.setParam(context, "email_account", bindThirdLoginTypeDetail.optString("6"));
						// Only a session logged in by email (type 6) adds the address to the
						// remembered account list; other sessions with an email link only update
						// email_account.
						if(data.optInt("third_login_type") == 6){
							addEmailAccountList(bindThirdLoginTypeDetail.optString("6"));
						}
					}


					loginSuccess(data.optString("showName"),isVisitor);
					MKSharedPreferencesUtil.setParam(context, "third_login_type", data.optInt("third_login_type"));

					JSONArray bindThirdLoginType = data.optJSONArray("bind_third_login_type");
					jxBindThirdData(bindThirdLoginType);

					// Runs after third_login_type has been saved, so the welcome label matches
					// this reply.
					showWelcome(data.optString("displayName")); //展示欢迎语

				} catch (JSONException e) {
					showLoginInvalidActivity(account);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// A transport failure reports loginFail and shows a network toast but keeps the
				// saved session, while error replies go through showLoginInvalidActivity.
				loginFail();
				mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
			}
		});

	}

	//ThirdLogin
	public void goThreadLogin(final Activity mContext, String open_id, String  token, int type ,String  psd) {

		// Logs in with a provider identity and token, or an email and password, and acts as the
		// account switch. The reply is handled as one of three cases: the account already in use,
		// a re-login after an invalid session, or a switch to another account.
		MKThreadLoginMethod method = new MKThreadLoginMethod();
		method.open_id = open_id;
		method.token = token;
		method.type = "" + type;
		method.psd = psd;

		method.post(new MKLoadingHandler(mContext)
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "==goThreadLogin=="+ content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if(error != 0){
						// Error codes 4, 5, 11 and 12 each show the email string resource named
						// below; any other non-zero code shows switchLoginFail's message, chosen
						// from the saved switch_type.
						if (jsonObject.optInt("error") == 4) {
							mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_account_invalid_tv"))).show();
						}else if (jsonObject.optInt("error") == 5) {
							mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_psd_edit_hint_tv"))).show();
						}else if (jsonObject.optInt("error") == 11) {
							mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_psd_input_error_limit_tv"))).show();
						}else if (jsonObject.optInt("error") == 12) {
							mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_code_invalid_tv"))).show();
						}else{
							switchLoginFail();
						}
						return;
					}
					JSONObject data = jsonObject.optJSONObject("data");
					if(data == null){
						switchLoginFail();
						return;
					}
					//如果是当前账号则提示当前账号已登录，不作切换处理
					if(((String) MKSharedPreferencesUtil.getParam(context, "uuid", "")).equals(data.optString("uuid")) && !isLoginInvaildIn){
                        if(data.optInt("third_login_type")==6){   //Email登录进来
                        	// isAccountPsd tells which email path led here: true after
                        	// goEmailAccountLoginActivity (password entry), false after the
                        	// register or retrieve screens, which leave more screens open to
                        	// close.
                        	if(isAccountPsd){  //输入密码Activity
                                MKActivityManager.getAppManager().finishActivity(MKEmailLoginActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKSwitchAccountActivity.class);
							}else{      //通过邮箱的验证码进入的
                                MKActivityManager.getAppManager().finishActivity(MKEmailPsdActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKEmailRetrievePsdActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKEmailLoginActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKSwitchAccountActivity.class);
							}
						}else {   //通过GP或FB进来的
                            MKActivityManager.getAppManager().finishActivity();
						}
						goSwitchAccountTipActivity(0);
						//更新标示符
						MKSharedPreferencesUtil.setParam(context, "uuid", data.optString("uuid"));
						MKSharedPreferencesUtil.setParam(context, "token", data.optString("token"));
						MKSharedPreferencesUtil.setParam(context, "showName", data.optString("showName"));
						MKSharedPreferencesUtil.setParam(context, "displayName", data.optString("displayName"));
						MKSharedPreferencesUtil.setParam(context, "third_login_type", data.optInt("third_login_type"));
						JSONArray bindThirdLoginType = data.optJSONArray("bind_third_login_type");
						jxBindThirdData(bindThirdLoginType);
						if (onRefreshUserCenterUIListener != null) {
							onRefreshUserCenterUIListener.refreshUI(0);
						}
						return;
					}

					//保存用户信息到本地
					MKSharedPreferencesUtil.setParam(context, "uuid", data.optString("uuid"));
					MKSharedPreferencesUtil.setParam(context, "token", data.optString("token"));
					MKSharedPreferencesUtil.setParam(context, "showName", data.optString("showName"));
					MKSharedPreferencesUtil.setParam(context, "displayName", data.optString("displayName"));
					MKSharedPreferencesUtil.setParam(context, "third_login_type", data.optInt("third_login_type"));

					if(data.optInt("isSuspend") == 1){
						String suspendTime = data.optString("suspendTime");
						String suspendAccount = data.optString("displayName");
						String suspendReason = data.optString("suspendReason");
						String note = data.optString("note");
						//已封禁 弹出封禁信息窗口
						Intent intent = new Intent();
						intent.setClass(context, MKLoginSuspendActivity.class);
						intent.putExtra("suspendTime", suspendTime);
						intent.putExtra("suspendAccount", suspendAccount);
						intent.putExtra("suspendReason", suspendReason);
						intent.putExtra("note", note);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						return;
					}

					JSONArray bindThirdLoginType = data.optJSONArray("bind_third_login_type");
					jxBindThirdData(bindThirdLoginType);

					JSONObject bindThirdLoginTypeDetail= data.optJSONObject("bind_third_login_type_detail");
					if(bindThirdLoginTypeDetail != null && bindThirdLoginTypeDetail.length()>0){
						MKSharedPreferencesUtil.setParam(context, "email_account", bindThirdLoginTypeDetail.optString("6"));
						if(data.optInt("third_login_type") == 6){
							addEmailAccountList(bindThirdLoginTypeDetail.optString("6"));
						}
					}


					//登录失效后重新登录
					if(isLoginInvaildIn){
						// The flag is cleared first; then finishAllActivity runs, the welcome
						// toast shows and the game gets loginSuccess rather than
						// switchLoginSuccess, as after a first login.
						isLoginInvaildIn = false;
						MKActivityManager.getAppManager().finishAllActivity();
						showWelcome(data.optString("displayName")); //展示欢迎语

                        Boolean isVisitor = false;
                        if(data.optInt("third_login_type")==0){
                            isVisitor = true;
                        }
                        loginSuccess(data.optString("showName"),isVisitor);
                        return;
					}
					if( onRefreshUserCenterUIListener != null){
						onRefreshUserCenterUIListener.refreshUI(0);
					}
					MKActivityManager.getAppManager().finishActivity();
					//提示切换账号成功
					switchLoginSuccess(data.optString("showName"));

					//ta上报
					boolean isNew = data.optInt("isNew") == 1;
					// A new account shows switch tip 1 and reports the registration events plus a
					// bind property keyed by provider (mj_bind_Google, mj_bind_Facebook or
					// mj_bind_email) holding third_identifier; without an event listener it
					// returns right after the tip. An existing account instead runs
					// finishAllActivity and shows the welcome toast.
					if(isNew){ //新增用户
						goSwitchAccountTipActivity(1); //提示切换账号
						if(onSubmitTADataListener == null){
							return;
						}
						onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
						try {
							JSONObject mjRegisterTime = new JSONObject();
							mjRegisterTime.put("mj_register_time",getTime(current_timestamp+System.currentTimeMillis()-timestamp));
							onSubmitTADataListener.submitTAUserInfo(2, "", mjRegisterTime);
							onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());

							int third_login_type = data.optInt("third_login_type");
							if(third_login_type == 1){
								JSONObject thirdIdentifier = new JSONObject();
								thirdIdentifier.put("mj_bind_Google",data.optString("third_identifier"));
								onSubmitTADataListener.submitTAUserInfo(2, "", thirdIdentifier);
								JSONObject name = new JSONObject();
								name.put("mj_bind_name", data.optString("third_identifier"));
								onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", name);
							}else if(data.optInt("third_login_type") == 2){
								JSONObject thirdIdentifier = new JSONObject();
								thirdIdentifier.put("mj_bind_Facebook",data.optString("third_identifier"));
								onSubmitTADataListener.submitTAUserInfo(2, "", thirdIdentifier);
								JSONObject name = new JSONObject();
								name.put("mj_bind_name", data.optString("third_identifier"));
								onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", name);
							}else if(data.optInt("third_login_type") == 6){
								JSONObject thirdIdentifier = new JSONObject();
								thirdIdentifier.put("mj_bind_email",data.optString("third_identifier"));
								onSubmitTADataListener.submitTAUserInfo(2, "", thirdIdentifier);
								JSONObject name = new JSONObject();
								name.put("mj_bind_name", data.optString("third_identifier"));
								onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", name);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						MKActivityManager.getAppManager().finishAllActivity();
						showWelcome(data.optString("displayName")); //展示欢迎语
					}

				} catch (JSONException e) {
					switchLoginFail(); //切换失败
				}
			}

			@Override
			public void onFailure(Throwable error) {
				MKLogger.i(TAG, "==="+error.toString());
				mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();

			}
		});

	}

	//Tthread bind
	public void goThreadBind(Activity mContext,  String open_id,  String  third_token, int type , String  psd) {

		// Links a provider or email identity to the current session, sending the saved uuid and
		// token with it. bindType must already be set through setBindType, since it picks the
		// error-10 toast and the event keys on success.
		MKThreadBindMethod method = new MKThreadBindMethod();
		method.open_id = open_id;
		method.third_token = third_token;
		method.type = "" + type;
		method.password = psd;
		method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
		method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
		method.post(new MKAsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "goThreadBind:"+ content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if(error != 0){
						// Error 10 shows the already-bound message for the current bindType and
						// shows nothing when bindType is none of 1, 2 or 6.
						if (jsonObject.optInt("error") == 10) {
                            if (bindType == 1) {   //GP
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_google"))).show();
                            } else if (bindType == 2) {   //FB
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_facebook"))).show();
                            } else if (bindType == 6) {   //Email
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_email"))).show();
                            }
                        }else if (jsonObject.optInt("error") == 4) {
							mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_account_invalid_tv"))).show();
						}else if (jsonObject.optInt("error") == 5) {
							mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_psd_edit_hint_tv"))).show();
						}else if (jsonObject.optInt("error") == 12) {
							mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_code_invalid_tv"))).show();
						}else{
							bindAccountFail();
						}
						return;
					}

					JSONObject data = jsonObject.optJSONObject("data");
					if(data == null){
						bindAccountFail();
						return;
					}

					//保存用户信息到本地
					MKSharedPreferencesUtil.setParam(context, "uuid", data.optString("uuid"));
					// The bind reply carries a full session, which replaces the saved uuid, token,
					// names and login type just as a login reply does.
					MKSharedPreferencesUtil.setParam(context, "token", data.optString("token"));
					MKSharedPreferencesUtil.setParam(context, "showName", data.optString("showName"));
					MKSharedPreferencesUtil.setParam(context, "displayName", data.optString("displayName"));
					MKSharedPreferencesUtil.setParam(context, "third_login_type", data.optInt("third_login_type"));

					JSONArray bindThirdLoginType = data.optJSONArray("bind_third_login_type");
					jxBindThirdData(bindThirdLoginType);

					JSONObject bindThirdLoginTypeDetail= data.optJSONObject("bind_third_login_type_detail");
					if(bindThirdLoginTypeDetail != null && bindThirdLoginTypeDetail.length()>0){
						MKSharedPreferencesUtil.setParam(context, "email_account", bindThirdLoginTypeDetail.optString("6"));
						if(data.optInt("third_login_type") == 6){
							addEmailAccountList(bindThirdLoginTypeDetail.optString("6"));
						}
					}
					if( onRefreshUserCenterUIListener != null){
						onRefreshUserCenterUIListener.refreshUI(0);
					}
					if(onRefreshBindAccountUIListener != null){
						onRefreshBindAccountUIListener.refreshUI();
					}
					// bindSuccess receives the reply's third_login_type, not bindType.
					if( onLoginStateListener != null){
						onLoginStateListener.bindSuccess(data.optInt("third_login_type"));
					}

					// The bind events follow bindType and send the same third_identifier under the
					// property key for that type and as mj_bind_name.
					if(onSubmitTADataListener != null){
						if(bindType == 1){
							JSONObject thirdIdentifier = new JSONObject();
							thirdIdentifier.put("mj_bind_Google",data.optString("third_identifier"));
							onSubmitTADataListener.submitTAUserInfo(2, "", thirdIdentifier);
							JSONObject name = new JSONObject();
							name.put("mj_bind_name", data.optString("third_identifier"));
							onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", name);
						}else if(bindType == 2){
							JSONObject thirdIdentifier = new JSONObject();
							thirdIdentifier.put("mj_bind_Facebook",data.optString("third_identifier"));
							onSubmitTADataListener.submitTAUserInfo(2, "", thirdIdentifier);
							JSONObject name = new JSONObject();
							name.put("mj_bind_name", data.optString("third_identifier"));
							onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", name);
						}else if(bindType == 6){
							JSONObject thirdIdentifier = new JSONObject();
							thirdIdentifier.put("mj_bind_Email",data.optString("third_identifier"));
							onSubmitTADataListener.submitTAUserInfo(2, "", thirdIdentifier);
							JSONObject name = new JSONObject();
							name.put("mj_bind_name", data.optString("third_identifier"));
							onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", name);
						}
					}

					mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_success"))).show();
					//Email 绑定成功 关闭页面
                    if(bindType == 6){
                        // For an email bind, isAccountPsd picks the screens to close: only the
                        // bind screen after password entry, otherwise the password, code and
                        // register screens, plus the bind screen when isEmailAccountBinded is set.
                        if(isAccountPsd) {  //输入密码Activity
                            MKActivityManager.getAppManager().finishActivity(MKEmailBindActivity.class);
                        }else{      //通过邮箱的验证码进入的
                            MKActivityManager.getAppManager().finishActivity(MKEmailPsdActivity.class);
                            MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                            MKActivityManager.getAppManager().finishActivity(MKEmailRegisterActivity.class);
                            if(isEmailAccountBinded){
                                MKActivityManager.getAppManager().finishActivity(MKEmailBindActivity.class);
                            }
                        }
                    }
				} catch (JSONException e) {
					bindAccountFail();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				MKLogger.i(TAG, "goThreadBind:onFailure");
				mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
			}

		});

	}

	/**
	 * @param //context
	 * @return void
	 * @Description: 显示隐私协议界面
	 */
	public void showPrivacyActivity(String user_policy) {

		// Once UserPolicyActivate is true the screen is skipped and init completes at once; init
		// saves that flag whenever the configuration turns the screen off.
		if((Boolean) MKSharedPreferencesUtil.getParam(context, "UserPolicyActivate",false)){
			initSuccess();
			return;
		}

		if(onSubmitTADataListener != null){
			onSubmitTADataListener.submitTAUserInfo(0, "mj_agreement_popup", new JSONObject());
			onSubmitTADataListener.submitTAUserInfo(5, "sdk_ShowPrivacyDialog", new JSONObject());
		}

		Intent intent = new Intent();
		intent.setClass(context, MKPrivacyActivity.class);
		// pri_url carries user_policy after the locale rewrite done in initSettingParams.
		intent.putExtra("pri_url", user_policy);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	//提示隐私协议界面
	public void showPrivacyTipActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKPrivacyTipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param //context
	 * @return void
	 * @Description: 登录失效
	 */
	public void showLoginInvalidActivity(String account){

		// third_login_type defaults to 0 when never saved, so a device with no stored type is
		// treated as a guest and logs in again with account.
		if( (Integer) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0) == 0){
			goTouristLogin(context, account);
			return;
		}

		Intent intent = new Intent();
		intent.setClass(context, MKLoginInvalidActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param null
	 * @return void
	 * @Description: 绑定账号界面
	 */
	public void goBindAccountActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKBindAccountActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param null
	 * @return void
	 * @Description: 切换账号界面
	 */
	public void goSwitchAccountActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKSwitchAccountActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

    /**
     * @param null
     * @return void
     * @Description: 切换账号提示界面
     */
    public void goSwitchAccountTipActivity(int switch_account_tip){
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTipActivity.class);
        intent.putExtra("switch_account_tip", switch_account_tip);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //切换到游客提示
    public void goSwitchAccountTouristTipActivity(){
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTouristTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	/**
	 * @param null
	 * @return void
	 * @Description: 用户中心界面
	 */
	public void goUserCenterActivity(){
		// Does nothing while no uuid is saved; SCREEN_PORTRAIT opens the portrait layout and any
		// other orientation value opens the landscape one.
		if((MKSharedPreferencesUtil.getParam(context, "uuid", "") != null &&  ((String) MKSharedPreferencesUtil.getParam(context, "uuid", "")).length()>0 )) {
			if(getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
				Intent intent = new Intent();
				intent.setClass(context, MKUserCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(context, MKUserCenterLandscapeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	public void goUserCenterActivity(int isEnterGame){
		this.isEnterGame = isEnterGame;
		// 0 first asks the server whether a survey is open and stores the answer in userSurveyOpen
		// before the center opens; any other value opens the center at once and keeps the previous
		// userSurveyOpen.
		if(isEnterGame == 0) {
			//获取用户调查
			MKUserSurveyInitMethod mkUserSurveyInitMethod = new MKUserSurveyInitMethod();
			mkUserSurveyInitMethod.role_id = roleID;
			mkUserSurveyInitMethod.server_id = serverID;
			mkUserSurveyInitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
			mkUserSurveyInitMethod.post(new MKAsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					MKLogger.i(TAG, "initUserSurvey:" + content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						int error = jsonObject.optInt("error");
						if (error != 0) {
							userSurveyOpen = 0;
							goUserCenterActivity();
							return;
						}
						JSONObject data = jsonObject.optJSONObject("data");
						if (data == null) {
							// Error replies and a missing data object force userSurveyOpen to 0; a
							// parse failure still opens the center but leaves userSurveyOpen as it
							// was.
							userSurveyOpen = 0;
							goUserCenterActivity();
							return;
						}
						userSurveyOpen = data.optInt("is_open");
						goUserCenterActivity();
					} catch (JSONException e) {
						goUserCenterActivity();
					}

				}

				@Override
				public void onFailure(Throwable error) {
					MKLogger.i(TAG, error.toString());
					super.onFailure(error);
				}
			});
		}else{
			goUserCenterActivity();
		}

	}

	/**
	 * @param null
	 * @return void
	 * @Description:  隐私协议界面
	 */
	public void goUserCenterPrivacyActivity(){
		if(onSubmitTADataListener != null){
			onSubmitTADataListener.submitTAUserInfo(0, "mj_agreement_entry", new JSONObject());
		}
		Intent intent = new Intent();
		intent.setClass(context, MKUserCenterPrivacyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param null
	 * @return void
	 * @Description: game community web界面
	 */
	public void goGameCommunityWebActivity(String game_community_title){
		// A title of cafe in any letter case opens the Naver community through openNaverComment on
		// the static context; any other title is lowercased to match the gameCommMap keys built at
		// init.
		if(game_community_title.toLowerCase().equals("cafe")) {
			openNaverComment(context);
		}else{
			Intent intent = new Intent();
			intent.setClass(context, MKGameCommunityWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("game_community_title", game_community_title.toLowerCase());
			context.startActivity(intent);
		}
	}


	/**
	 * @param null
	 * @return void
	 * @Description: 用户中心游戏社区界面
	 */
	public void goUserCenterGameActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKGameCommunityActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @param null
	 * @return void
	 * @Description:满意度
	 */
	public void goUserSurveyActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKUserSurveyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//无满意度调查
	public void goUserOldNoSurveyActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKUserOldNoSurveyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

	//满意度调查历史
	public void goUserOldSurveyActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKUserOldSurveyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}



	/**
	 * @param null
	 * @return void
	 * @Description: 横屏 用户中心界面
	 */
	public void goUserCenter1Activity(){
		Intent intent = new Intent();
		intent.setClass(context, MKUserCenterLandscapeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
	 * @param context
	 * @return void
	 * @Description: 跳转网页
	 */
	public void openBrowser(Context context, String url) {

		// Uses the context passed in, not the static one; ACTION_VIEW lets the system choose which
		// app handles the URL.
		MKLogger.i(TAG,url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void goEmailAccountLoginActivity(){
		// activityState 0 marks the login path and isAccountPsd true marks password entry;
		// goThreadLogin reads isAccountPsd to choose which screens to close.
		isAccountPsd = true;
		isBindRetrievePsd = false;
		activityState = 0;
		Intent intent = new Intent();
		intent.setClass(context, MKEmailLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void goEmailAccountBindActivity(){
		// Same flags for the bind path, with activityState 1; goThreadBind reads isAccountPsd when
		// the bind succeeds.
		activityState = 1;
		isBindRetrievePsd = false;
		isAccountPsd = true;
		Intent intent = new Intent();
		intent.setClass(context, MKEmailBindActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void goEmailAccountRegisterActivity(){
		// Register path: isRetrievePsd and isAccountPsd are both cleared, so a later email login
		// or bind closes the code and password screens too.
		isRetrievePsd = isAccountPsd = false;
		Intent intent = new Intent();
		intent.setClass(context, MKEmailRegisterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void goEmailCodeActivity(String email_account){
		Intent intent = new Intent();
		intent.setClass(context, MKEmailCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("email_account", email_account);
		context.startActivity(intent);
	}

	public void goEmailPsdActivity(String email_account,String email_code){
		Intent intent = new Intent();
		intent.setClass(context, MKEmailPsdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("email_account", email_account);
		intent.putExtra("email_code", email_code);
		context.startActivity(intent);
	}

	public void goEmailRetrievePsdActivity(){
		// Retrieve path: isRetrievePsd true and isAccountPsd false, so a later email login also
		// closes MKEmailRetrievePsdActivity.
		isRetrievePsd = true;
		isAccountPsd = false;
		Intent intent = new Intent();
		intent.setClass(context, MKEmailRetrievePsdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The tip type is handed to MKEmailTipActivity as the tip_type extra.
	 */
	public void goEmailTipActivity(int type){
		Intent intent = new Intent();
		intent.setClass(context, MKEmailTipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tip_type", type);
		context.startActivity(intent);
	}

	//注销主页面
	public void goAccountCancelPriActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKAccountCancelPrivacyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//注销填写信息页面
	public void goAccountCancelRoleInfoActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKAccountCancelRoleInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//注销二次提示
	public void goAccountCancelAgainTipActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKAccountCancelAgainTipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	//注销完成
	public void goAccountCancelCompleteActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKAccountCancelCompleteActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	//注销提示
	public void goAccountCancelTipActivity(){
		Intent intent = new Intent();
		intent.setClass(context, MKAccountCancelTipActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void goCodeVerifyActivity(String emailAccount){
		Intent intent = new Intent();
		intent.setClass(context, MKCodeVerifyWeb.class);
		intent.putExtra("emailAccount",emailAccount);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Asks the server to email a code, sending open_id with the ticket and randstr given by the
	 * caller. A non-zero error or unparsable reply shows the send-limit message, and success
	 * notifies onRefreshPhoneCodeUIListener when one is set.
	 */
	public void codeSend(String open_id,String ticket,String randstr){
		MKEmailGetCodeMethod method = new MKEmailGetCodeMethod();
		method.open_id = open_id;
		method.ticket = ticket;
		method.randstr = randstr;
		method.post(new MKLoadingHandler(context)
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "getEmailCode:" + content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if (error != 0) {
						mkToast(context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
						return;
					}

					if(onRefreshPhoneCodeUIListener != null){
						onRefreshPhoneCodeUIListener.refreshUI();
					}

				} catch (JSONException e) {
					mkToast(context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				mkToast(context, context.getResources().getString(MKResourceUtil.getString(context, "mk_network_error"))).show();
			}
		});
	}

	public void addEmailAccountList(String emailAccount){
		// Keeps the remembered email accounts as the text produced by List.toString, most recent
		// first and without duplicates.
		MKLogger.i(TAG, "addEmailAccountList:" + emailAccount);
		List<String> emailAccountListTemp = new ArrayList<>();
		String emailAccountListSave = (String) MKSharedPreferencesUtil.getParam(context, "email_account_list", "");
		if(emailAccountListSave != null && emailAccountListSave.length() != 0){
			MKLogger.i(TAG, "emailAccountListSave:" + emailAccountListSave);
			// Parsing reverses that format: the outer brackets are cut, all whitespace is removed
			// and the rest is split on commas, so saved text "[a, b]" becomes [a, b]; this needs
			// addresses without commas.
			emailAccountListSave = emailAccountListSave.substring(1,emailAccountListSave.length()-1).replaceAll("\\s","");
			emailAccountListTemp = Arrays.asList(emailAccountListSave.split(","));
		}
		emailAccountList = new ArrayList<>(emailAccountListTemp);
		// The new account goes to the front, then a first-seen pass drops later copies: saved [a,
		// b] plus b gives [b, a, b] and then [b, a].
		emailAccountList.add(0, emailAccount);
		//去重并保持顺序
		Set<String> set  = new HashSet<>();
		List<String> newList  = new ArrayList<>();
		for (String element: emailAccountList){
			if (set.add(element)){
				newList.add(element);
			}
		}
		// The field list is refilled in place so it matches the text saved next.
		emailAccountList.clear();
		emailAccountList.addAll(newList);
		MKSharedPreferencesUtil.setParam(context, "email_account_list", emailAccountList.toString());
		MKLogger.i(TAG, "emailAccountListSave1:" + MKSharedPreferencesUtil.getParam(context, "email_account_list", ""));
	}

	/**
	 * Also records role and server, like initUserSurvey, and reports to the listener: true only
	 * when is_open is 1, false for any other value, an error reply, missing data, a parse failure
	 * or a transport failure.
	 */
	public void isUserSurveyOpen(String roleID,String serverID,OnInitUserSurverListener onInitUserSurverListener){
		this.serverID = serverID;
		this.roleID = roleID;

		//获取用户调查
		MKUserSurveyInitMethod mkUserSurveyInitMethod = new MKUserSurveyInitMethod();
		mkUserSurveyInitMethod.role_id = roleID;
		mkUserSurveyInitMethod.server_id = serverID;
		mkUserSurveyInitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
		mkUserSurveyInitMethod.post(new MKAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "==isUserSurveyOpen=="+content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					int error = jsonObject.optInt("error");
					if (error != 0) {
						if(onInitUserSurverListener != null){
							onInitUserSurverListener.initUserSurver(false);
						}
						return;
					}
					JSONObject data = jsonObject.optJSONObject("data");
					if (data == null) {
						if(onInitUserSurverListener != null){
							onInitUserSurverListener.initUserSurver(false);
						}
						return;
					}
					userSurveyOpen = data.optInt("is_open");
					if(userSurveyOpen == 1){
						if(onInitUserSurverListener != null){
							onInitUserSurverListener.initUserSurver(true);
						}
					}else{
						if(onInitUserSurverListener != null){
							onInitUserSurverListener.initUserSurver(false);
						}
					}
				} catch (JSONException e) {
					if(onInitUserSurverListener != null){
						onInitUserSurverListener.initUserSurver(false);
					}
				}

			}

			@Override
			public void onFailure(Throwable error) {
				MKLogger.i(TAG, error.toString());
				super.onFailure(error);
				if(onInitUserSurverListener != null){
					onInitUserSurverListener.initUserSurver(false);
				}
			}
		});
	}

	/**
	 * Naver Comment
	 *
	 * @param
	 * @return
	 */

	public void openNaverComment(Activity activity) {
		// Opens the NNGLink home screen and reports an mj_community event tagged Naver and Home;
		// the Sorry and Board variants below differ only in the NNGLink call and the type tag.
		// initSuccess runs NNGLink.initModule only when paramsMap holds a NAVER_APP_ID.
		Log.e(TAG,"==openNaverComment==");
		NNGLink.startHome(activity);
		if(onSubmitTADataListener != null){
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mj_community_name", "Naver");
				jsonObject.put("mj_community_name_type", "Home");
				onSubmitTADataListener.submitTAUserInfo(0, "mj_community", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	public void openNaverCommentSorry(Activity activity) {
		Log.e(TAG,"==openNaverCommentSorry==");
		NNGLink.startSorry(activity);
		if(onSubmitTADataListener != null){
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mj_community_name", "Naver");
				jsonObject.put("mj_community_name_type", "Sorry");
				onSubmitTADataListener.submitTAUserInfo(0, "mj_community", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	public void openNaverCommentBoard(Activity activity, int boardID) {
		Log.e(TAG,"==openNaverCommentBoard==");
		NNGLink.startBoard(activity,boardID);
		if(onSubmitTADataListener != null){
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mj_community_name", "Naver");
				jsonObject.put("mj_community_name_type", "Board");
				onSubmitTADataListener.submitTAUserInfo(0, "mj_community", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	public void showWelcome(String displayName){

		// The label comes from the saved login type: 1, 2 and 6 give GOGL, FCBK and Email, and 0
		// or any other value keeps MVFN.
		int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
		String loginStr = "MVFN"; //游客
		if(third_login_type == 1){
			loginStr = "GOGL";
		}else if(third_login_type == 2){
			loginStr = "FCBK";
		}else if(third_login_type == 6){
			loginStr = "Email";
		}

		// A null or empty displayName shows nothing. Otherwise the text is the mk_welcome string
		// followed by the label, a colon and the name, so an email login for player1 shows the
		// welcome text then "Email:player1".
		if(!TextUtils.isEmpty(displayName)){

			View view = LayoutInflater.from(context.getApplication().getApplicationContext()).inflate(MKResourceUtil.getLayout(context.getApplication(), "mk_welcome_tips"), null);
			TextView textView = (TextView) view.findViewById(MKResourceUtil.getId(context.getApplication(), "mk_tips_tv"));
			textView.setText(context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_welcome"))+loginStr+":"+displayName);
			textView.setTextSize(14);
			view.setPadding(10,25,10,25);
			Toast toast = new Toast(context.getApplication().getApplicationContext());
			toast.setDuration(2000);
			toast.setView(view);
			// Anchored to the top centre of the screen, 30 pixels down.
			toast.setGravity(Gravity.TOP  | Gravity.CENTER_HORIZONTAL, 0, 30);
			toast.show();

		}
	}

	/**
	 * Builds the toast without showing it; every caller in this class chains show(). The
	 * background comes from the drawable named mk_toast_shape.
	 */
	public Toast mkToast(Context mContext, String msg) {
		Toast toast = new Toast(mContext);
		toast.setDuration(2000);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		LinearLayout layout = new LinearLayout(mContext);
		TextView tv = new TextView(mContext);
		tv.setText(msg);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(14);
		tv.setPadding(32, 22, 32, 22);
		tv.setGravity(Gravity.CENTER);
		layout.addView(tv);
		layout.setBackgroundResource(MKResourceUtil.getDrawable("mk_toast_shape"));
		toast.setView(layout);
		return toast;
	}

	/**
	 * 谷歌评论
	 */
	public void initComment(){
		// Each call creates a new ReviewManager and asks for review info in advance; reviewInfo
		// stays as it was until a request succeeds.
		MKLogger.i(TAG, "===initComment===");
		manager  = ReviewManagerFactory.create(context);
		Task<ReviewInfo> request = manager.requestReviewFlow();
		request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
			@Override
			public void onComplete(Task<ReviewInfo> task) {
				MKLogger.i(TAG, "===onComplete===" + task.isSuccessful());
				if(task.isSuccessful()){
					// We can get the ReviewInfo object
					reviewInfo = task.getResult();
				}
			}
		});
	}

	public void goCommentActivity(String comment_reason, final OnGoogleCommentListener onGoogleCommentListener){
		MKLogger.i(TAG, "===goCommentActivity===");

		// The comment event is reported before the checks below, so it is sent even when the
		// review flow cannot start.
		if(onSubmitTADataListener != null){
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mj_comment_reason",comment_reason);
				onSubmitTADataListener.submitTAUserInfo(0, "mj_comment", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Without a successful initComment, which runs in loginSuccess, this returns without
		// calling either listener method.
		if(manager == null || reviewInfo == null){
			return;
		}
		Task<Void> flow = manager.launchReviewFlow(context, reviewInfo);
		flow.addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				MKLogger.i(TAG, "===goCommentActivity=onComplete===" + task.isSuccessful());
				if(task.isSuccessful()){
					// The flow has finished. The API does not indicate whether the user
					// reviewed or not, or even whether the review dialog was shown.
					if(onGoogleCommentListener != null){
						onGoogleCommentListener.googleCommentSuceess();
					}
				}else if(onGoogleCommentListener != null){
					onGoogleCommentListener.googleCommentFail();
				}
			}
		});
	}


	private void initFirebaseMsg() {
		MKLogger.i(TAG, "==initFirebaseMsg==");
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
					@Override
					public void onComplete(com.google.android.gms.tasks.Task<String> task) {
						// A failed token fetch is only logged. With no token listener set, the
						// token is neither uploaded nor passed on; otherwise it is posted with the
						// saved uuid and session token through an empty response handler, and the
						// listener gets it without waiting for the upload.
						if (!task.isSuccessful()) {
							MKLogger.i(TAG, "==initFirebaseMsg==onComplete==");
							return;
						}

						// Get new FCM registration token
						if(onFirebaseTokenListener==null){
							return;
						}
                        MKLogger.i(TAG, "==token==");
						//Firebase Token上报
						MKPushTokenCommitMethod tokenCommitMethod = new MKPushTokenCommitMethod();
						tokenCommitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
						tokenCommitMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
						tokenCommitMethod.deviceToken = task.getResult();

						tokenCommitMethod.post(new MKAsyncHttpResponseHandler()
						{
						});
						onFirebaseTokenListener.firebaseToken(task.getResult());
					}
				});
	}

	public void commitFirebaseEvent(String firebaseEventEnum, Map<String,Object> data){
		// Every map value is turned into a string before logging, so a value of 3 under level
		// reaches Analytics as the string parameter "3".
		MKLogger.i(TAG, "commitFirebaseEvent=="+firebaseEventEnum+"=="+data.toString());
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		//Firebase上报
		Bundle bundle = new Bundle();
		for(Map.Entry<String, Object> objectEntry: data.entrySet()){
			bundle.putString(objectEntry.getKey(),objectEntry.getValue().toString());
		}
		mFirebaseAnalytics.logEvent(firebaseEventEnum, bundle);
	}

	//支付
	public void payGoogle(final Context activity, final MKGoogleOrderInfo mkGoogleOrderInfo, final String SkuType){

		// A second tap inside MKCommonUtil's pay interval is dropped without any callback.
		if (MKCommonUtil.isFastDoublePayClick()) {
			return;
		}

		// Saved so getBudanList can reconnect billing for the same product type later.
		MKSharedPreferencesUtil.setParam(context, "SkuType", SkuType);

		MKGooglePayGetOrderMethod method = new MKGooglePayGetOrderMethod();
		// The device id adid is sent as the order account, not the session uuid.
		method.account = adid;
		method.postGoogleOrder(mkGoogleOrderInfo,new MKAsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MKLogger.i(TAG, "==payGoogle=="+ content);
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(jsonObject != null){
					int error = jsonObject.optInt("error");
					if(error != 0){
						// Reports PAY_FAIL with the order info stored through setGoogleOrderInfo,
						// not the mkGoogleOrderInfo passed to this call.
						googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, googleOrderInfo);
						return;
					}
					JSONObject data = jsonObject.optJSONObject("data");
					if(data==null){
						googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, googleOrderInfo);
						return;
					}
					// Billing starts only after the server issues order_id, which initGooglePay
					// later passes to googlePay.pay as the channel order id; order_token, that id
					// and isBudan = true are saved first.
					String orderID = data.optString("order_id");
					order_token = data.optString("order_token");

					MKSharedPreferencesUtil.setParam(context, "order_token", order_token);
					MKSharedPreferencesUtil.setParam(context, "pay_channel_order_id", orderID);
					MKSharedPreferencesUtil.setParam(context, "isBudan", true);

					if(onSubmitTADataListener != null){
						try {
							JSONObject mjProductId = new JSONObject();
							mjProductId.put("mj_product_id", mkGoogleOrderInfo.getProduct_id());
							mjProductId.put("mj_receipt_id", orderID);
							mjProductId.put("mj_num", mkGoogleOrderInfo.getPrice());
							mjProductId.put("mj_u8_order_id", mkGoogleOrderInfo.getGame_order_id());
							onSubmitTADataListener.submitTAUserInfo(0, "mj_order_init", mjProductId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
                    //初始化Google支付
                    initGooglePay(activity, SkuType, mkGoogleOrderInfo.getProduct_id(), orderID);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				MKLogger.i(TAG, error.toString());
				// Only this failure path checks googlePayDoneListener for null before calling it.
				if(googlePayDoneListener!=null){
					googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, googleOrderInfo);
				}
			}
		});
	}

	//订阅恢复
	public void payGoogleRecover(final Context activity, final MKGoogleRecoverInfo recoverInfo, OnGoogleSubsRecoverListener recoverDoneListener){

		// The listener is replaced before the double-tap check, so even an ignored call changes
		// who gets the next recovery result; recovery queries subs purchases.
		this.recoverDoneListener = recoverDoneListener;
		if (MKCommonUtil.isFastDoubleRecoverClick()) {
			return;
		}
		//初始化Google Play恢复
		initGoogleRecover(activity, "subs", recoverInfo);

	}

	public void initGoogleProductList(final Context activity, final String SkuType){
		// googlePay must already exist; initGoogleServer creates it during loginSuccess.
		googlePay.Connect1((Activity)activity, SkuType);
	}

	public void initGoogleServer(final Context activity){
		// Creates the billing manager once, bound to the first Activity passed; later calls keep
		// the existing one.
		if(googlePay == null){
			googlePay = new GoogleBillingManager((Activity)activity);
		}
	}

	//自动请求补单接口
	private  Boolean isFirst = true;
	public void getBudanList(){
		// isFirst makes this run once per SDK instance; it reconnects with the SkuType saved by
		// payGoogle, or inapp if none was saved.
		if(isFirst){
			isFirst = false;
			MKLogger.i(TAG, "补单列表");
			//初始化补单
			initGoogleProductList(context, (String) MKSharedPreferencesUtil.getParam(context, "SkuType", "inapp"));
		}
	}
	/**
	 * @param server_id 区服
	 * @return void
	 * Google product list
	 */
	public void getGoogleProductList(String server_id ,final Context activity, final OnGoogleProductListener listener){
		// serverID is shared with the survey requests, so this call also changes the server they
		// send.
		serverID = server_id;

		String skuJSON = (String) MKSharedPreferencesUtil.getParam(activity, "SKuList", "") ;
		MKLogger.i(TAG, "订单列表"+skuJSON);
		try {
			// An empty SKuList ("" from preferences) fails to parse and reaches the catch, which
			// returns "[]"; any other exception in this block does the same.
			JSONArray skuList = new JSONArray(skuJSON);
			final ArrayList<String> skuProductIDList = new ArrayList<>();
			final ArrayList<String> skuProductIDSubscribeList = new ArrayList<>();
			final ArrayList<JSONObject> productList = new ArrayList<>();
			for (int i=0; i<skuList.length(); i++) {
				JSONObject skuItem = skuList.getJSONObject(i);
				//inapp
				if("1".equals(skuItem.optString("product_type"))){
					// product_type 1 goes to the inapp query and 3 to the subs query; other types
					// are left out, so types 1, 3, 2 for p1, p2, p3 query p1 as inapp and p2 as
					// subs.
					skuProductIDList.add(skuItem.optString("product_id"));
				}else if("3".equals(skuItem.optString("product_type"))){
					skuProductIDSubscribeList.add(skuItem.optString("product_id"));
				}
			}

			//初始化普通商品
			initGoogleProduct(activity, "inapp", skuProductIDList, new OnGoogleProductListListener() {
				@Override
				public void OnProductListCallback(ArrayList arrayList) {
					// The queries run one after the other: subs starts only after the inapp list
					// returns, and the listener gets one JSON array with the inapp results
					// followed by the subs results.
					productList.addAll(arrayList);
					//初始化订阅商品
					initGoogleProduct(activity, "subs", skuProductIDSubscribeList, new OnGoogleProductListListener() {
						@Override
						public void OnProductListCallback(ArrayList arrayList) {
							productList.addAll(arrayList);
							JSONArray productArray = new JSONArray(productList);
							listener.productCallback(productArray.toString());
						}
					});
				}
			});
		} catch (Exception e) {
			listener.productCallback(new JSONArray().toString());
		}
	}

	private void initGooglePay(final Context activity, String SkuType , final String product_id, final String pay_channel_order_id) {

		// Connect2 sets up the billing client for SkuType, and the purchase starts only once setup
		// reports finished, using the product id and the server's order id.
		googlePay.Connect2((Activity)activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
			@Override
			public void onGooglePurchaseFinish(int response, String order_id, String product_id, String purchase_token, String order_sign, long purchaseTime) {
			}

			@Override
			public void onBillingClientSetupFinished() {
				googlePay.pay(product_id,pay_channel_order_id);
			}

			@Override
			public void onBillingPurchaseFailed() {
				// A failed purchase reports PAY_FAIL and a cancelled one PAY_CANCEL. Both
				// pass the order info stored through setGoogleOrderInfo.
				googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, getGoogleOrderInfo());
			}

			@Override
			public void onBillingPurchaseCanel() {
				googlePayDoneListener.payDoneCallBack(MKConstants.PAY_CANCEL, getGoogleOrderInfo());
			}
		});

	}


	private void initGoogleRecover(final Context activity, final String SkuType ,final MKGoogleRecoverInfo recoverInfo) {

		// Once setup finishes, purchase history of SkuType is queried, and the receipt handed back
		// is uploaded with the saved uuid, token and recoverInfo.
		googlePay.Connect2((Activity)activity, SkuType, new GoogleBillingManager.OnGooglePurchaseFinishListener() {
			@Override
			public void onGooglePurchaseFinish(int response, String order_id, String product_id, String purchase_token, String order_sign ,long purchaseTime) {

			}

			@Override
			public void onBillingClientSetupFinished() {
				MKLogger.i(TAG, "订阅恢复");
				googlePay.queryPurchaseHistoryAsync(SkuType, new GoogleBillingManager.OnGooglePayOrderRecoverListener() {
					@Override
					public void onRecoverFinished(String receipt_data, String signature) {
						MKLogger.i(TAG, "onRecoverFinished");
						//upload recover receipt_data
						MKGooglePayRecoverOrderMethod method = new MKGooglePayRecoverOrderMethod();
						method.receipt_data = receipt_data;
						method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
						method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");

						method.postGoogleRecoverOrder(recoverInfo, new MKAsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								JSONObject jsonObject = null;
								try {
									jsonObject = new JSONObject(content);
									MKLogger.i(TAG, "=="+jsonObject.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (jsonObject != null) {
									// The server's error code goes straight to
									// recoverDoneListener; 0 also opens
									// MKRecoverSuccessTipActivity, and an unparsable reply calls
									// nothing.
									recoverDoneListener.OnRestoreCallback(jsonObject.optInt("error"));
									// recover success
									if(jsonObject.optInt("error") == 0){
										Intent intent = new Intent();
										intent.setClass(context, MKRecoverSuccessTipActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									}
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
								MKLogger.i(TAG, "上报失败");
								// A transport failure reports the fixed code 10001 to the recovery
								// listener.
								recoverDoneListener.OnRestoreCallback(10001);
							}
						});
					}
				});
			}

			@Override
			public void onBillingPurchaseFailed() {
			}

			@Override
			public void onBillingPurchaseCanel() {
			}
		});

	}

	public void initGoogleProduct(final Context activity, final String SkuType, final ArrayList sku, final OnGoogleProductListListener listenter) {
		MKLogger.i(TAG, "==initGoogleProduct==");
		// Uses Connect with a trailing argument of 1; after setup it queries details for the given
		// ids and passes the returned list to the caller unchanged.
		googlePay.Connect((Activity)activity, SkuType , new GoogleBillingManager.OnGooglePurchaseFinishListener() {
			@Override
			public void onGooglePurchaseFinish(int response, String order_id, String product_id, String purchase_token, String order_sign ,long purchaseTime) {

			}

			@Override
			public void onBillingClientSetupFinished() {
				MKLogger.i(TAG, "==onBillingClientSetupFinished==");
				googlePay.querySkuDetailsAsync(SkuType, sku, new GoogleBillingManager.onGoogleProductsListener() {
					@Override
					public void onProductList(ArrayList productList) {
						listenter.OnProductListCallback(productList);
					}
				});
			}

			@Override
			public void onBillingPurchaseFailed() {
			}

			@Override
			public void onBillingPurchaseCanel() {
			}
		}, 1);

	}

   //JX Third Data
	private void jxBindThirdData(JSONArray bindThirdLoginType){

		// All flags are cleared first, so a null or empty list means nothing is bound. Each flag
		// takes its own type code, not 1: a list [1, 6] gives bindGoogle 1, bindFacebook 0 and
		// bindEmail 6.
		bindGoogle = 0;
		bindFacebook = 0;
		bindEmail = 0;

		if(bindThirdLoginType == null){
			return;
		}

		if(bindThirdLoginType.length() == 0){
			return;
		}

		try {
			for(int i = 0 ; i < bindThirdLoginType.length(); i++){
				int type = (int) bindThirdLoginType.get(i);
				//jx绑定三方设置
				if( type == 1){
					bindGoogle = 1;
				}else if(type == 2){
					bindFacebook = 2;
				}else if(type == 6){
					bindEmail = 6;
				}
			}

		} catch (JSONException e) {

		}

	}

	public void initSuccess(){
		if(onInitListener != null){
			onInitListener.initSuccess();
		}

		// NNGLink is set up only when paramsMap has a non-null NAVER_APP_ID, using the cafe id,
		// app id and key from the same map.
		if(getParamsMap().containsKey(MKConstants.NAVER_APP_ID) && getParamsMap().get(MKConstants.NAVER_APP_ID) != null){
			NNGLink.initModule(context,getParamsMap().get(MKConstants.NAVER_CAFE_ID),getParamsMap().get(MKConstants.NAVER_APP_ID),getParamsMap().get(MKConstants.NAVER_APP_KEY));
		}

	}

	private void initFail(){
		// The init-fail event is sent before the listener, and each is skipped when its listener
		// is null.
		if(onSubmitTADataListener != null){
			onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitFail",new JSONObject());
		}
		if(onInitListener != null){
			onInitListener.initFail();
		}
	}

	public  void loginFail(){
		if(onLoginStateListener != null){
			onLoginStateListener.loginFail();
		}
	}

	private void loginSuccess(String account , Boolean isVisitor){
		//初始化谷歌支付
		// Billing is set up before the game hears of the login, so a product list asked for in
		// that callback finds googlePay.
		initGoogleServer(context);
		if(onLoginStateListener != null){
			onLoginStateListener.loginSuccess(account,isVisitor);
		}

		// Reads whatever login type was last saved: 0, 1, 2 and 6 map to visitor, google, facebook
		// and email, and any other value sends the event with an empty object.
		int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);

		try {
			JSONObject mjLoginMethod = new JSONObject();
			if(third_login_type == 0){
				mjLoginMethod.put("mj_login_method","visitor");
			}else if(third_login_type == 1){
				mjLoginMethod.put("mj_login_method","google");
			}else if(third_login_type == 2){
				mjLoginMethod.put("mj_login_method","facebook");
			}else if(third_login_type == 6){
				mjLoginMethod.put("mj_login_method","email");
			}
			if(onSubmitTADataListener != null){
				onSubmitTADataListener.submitTAUserInfo(0,"mj_login_account",mjLoginMethod);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// These run only after a login. Until then, review and push token are not set up.
		initComment();
		initFirebaseMsg();
	}

	private void  switchLoginSuccess(String account){
		if(onLoginStateListener != null){
			onLoginStateListener.switchLoginSuccess(account);
		}

        // Same mapping as loginSuccess but with no visitor case, so a switch into a guest account
        // sends an empty object.
        int third_login_type = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        try {
            JSONObject mkLoginMethod = new JSONObject();
			if(third_login_type == 1){
				mkLoginMethod.put("mj_login_method","google");
			}else if(third_login_type == 2){
				mkLoginMethod.put("mj_login_method","facebook");
			}else if(third_login_type == 6){
				mkLoginMethod.put("mj_login_method","email");
			}
			if(onSubmitTADataListener != null){
				onSubmitTADataListener.submitTAUserInfo(0,"mj_login_account",mkLoginMethod);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	public void switchLoginFail(){
		String show = "";
		// The message follows the saved switch_type of 1, 2 or 6; any other value leaves the toast
		// text empty.
		if((int)MKSharedPreferencesUtil.getParam(context, "switch_type", 0) == 1){   //GP
			show = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_google"));
		}else if((int)MKSharedPreferencesUtil.getParam(context, "switch_type", 0) == 2){   //FB
			show = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"));
		}else if((int)MKSharedPreferencesUtil.getParam(context, "switch_type", 0) == 6){   //Email
			show = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_email"));
		}
		mkToast(context, show ).show();
	}

	public void bindAccountFail(){
		// Every bind failure shows the already-bound string for the current bindType; a bindType
		// other than 1, 2 or 6 shows nothing.
		if(bindType == 1){   //GP
			mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_google"))).show();
		}else if(bindType == 2){   //FB
			mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_facebook"))).show();
		}else if(bindType == 6){   //Email
			mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_email"))).show();
		}

	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MKLogger.i(TAG, "onActivityResult==" + requestCode);

	}

    //日期转换
	public String getTime(Long timeStamp){
		// java.sql.Date serves as a java.util.Date here, and the value is taken as milliseconds
		// since the epoch; the pattern gives year-month-day hours:minutes:seconds.milliseconds in
		// the default locale and time zone.
		Date date = new Date(timeStamp);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
				Locale.getDefault());
		String time = simpleDateFormat.format(date);
		MKLogger.i(TAG, "getTime=="+timeStamp+ "==" + time);
		return time;
	}


	public void onSDKConfigurationChanged(Configuration newConfig) {

	}

	public void onSDKAttachBaseContext(Context base) {

	}

	public void onSDKCreate() {
		Locale.getDefault().toLanguageTag();
	}

	public void onSDKTerminate() {

	}

	public Application getApplication() {
		return application;
	}

	/**
	 * Returns the shared Activity from the last entry call, or null before initMKOverseasSDK.
	 */
	public static Activity getContext() {
		return context;
	}

	/**
	 * Returns the map passed to initMKOverseasSDK, shared by every caller.
	 */
	public static HashMap<String, String> getParamsMap() {
		return paramsMap;
	}

	public OnGooglePayDoneListener getGooglePayDoneListener() {
		return googlePayDoneListener;
	}

	public void setGooglePayDoneListener(OnGooglePayDoneListener googlePayDoneListener) {
		this.googlePayDoneListener = googlePayDoneListener;
	}

	/**
	 * The order info set through setGoogleOrderInfo, which payGoogle and initGooglePay report in
	 * their failure and cancel callbacks.
	 */
	public MKGoogleOrderInfo getGoogleOrderInfo() {
		return googleOrderInfo;
	}

	public void setGoogleOrderInfo(MKGoogleOrderInfo googleOrderInfo) {
		this.googleOrderInfo = googleOrderInfo;
	}

	public void setRecoverDoneListener(OnGoogleSubsRecoverListener recoverDoneListener) {
		this.recoverDoneListener = recoverDoneListener;
	}

	/**
	 * Null until initGoogleServer runs during the first loginSuccess, unless setGooglePay set it.
	 */
	public GoogleBillingManager getGooglePay() {
		return googlePay;
	}

	public void setGooglePay(GoogleBillingManager googlePay) {
		this.googlePay = googlePay;
	}

	public MKOverseaUserInfo getMkOverseaUserInfo() {
		return mkOverseaUserInfo;
	}

	public void setMkOverseaUserInfo(MKOverseaUserInfo mkOverseaUserInfo) {
		this.mkOverseaUserInfo = mkOverseaUserInfo;
	}

	public OnInitListener getOnInitListener() {
		return onInitListener;
	}

	public void setOnInitListener(OnInitListener onInitListener) {
		this.onInitListener = onInitListener;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getUser_policy() {
		return user_policy;
	}

	public void setUser_policy(String user_policy) {
		this.user_policy = user_policy;
	}

	public String getGoogleAppID() {
		return googleAppID;
	}

	public void setGoogleAppID(String googleAppID) {
		this.googleAppID = googleAppID;
	}

	public int getGoogleOpenState() {
		return googleOpenState;
	}

	public void setGoogleOpenState(int googleOpenState) {
		this.googleOpenState = googleOpenState;
	}

	public int getFacebookOpenState() {
		return facebookOpenState;
	}

	public void setFacebookOpenState(int facebookOpenState) {
		this.facebookOpenState = facebookOpenState;
	}

	/**
	 * Returns the live list filled at init, not a copy.
	 */
	public ArrayList<String> getLoginTypeSetting() {
		return loginTypeSetting;
	}

	public void setLoginTypeSetting(ArrayList<String> loginTypeSetting) {
		this.loginTypeSetting = loginTypeSetting;
	}

	public OnRefreshUserCenterUIListener getOnRefreshUserCenterUIListener() {
		return onRefreshUserCenterUIListener;
	}

	public void setOnRefreshUserCenterUIListener(OnRefreshUserCenterUIListener onRefreshUserCenterUIListener) {
		this.onRefreshUserCenterUIListener = onRefreshUserCenterUIListener;
	}

	/**
	 * 1 when a Google link exists, otherwise 0, as set by jxBindThirdData.
	 */
	public int getBindGoogle() {
		return bindGoogle;
	}

	public void setBindGoogle(int bindGoogle) {
		this.bindGoogle = bindGoogle;
	}

	/**
	 * 2, not 1, when a Facebook link exists, otherwise 0.
	 */
	public int getBindFacebook() {
		return bindFacebook;
	}

	public void setBindFacebook(int bindFacebook) {
		this.bindFacebook = bindFacebook;
	}

	public OnRefreshBindAccountUIListener getOnRefreshBindAccountUIListener() {
		return onRefreshBindAccountUIListener;
	}

	public void setOnRefreshBindAccountUIListener(OnRefreshBindAccountUIListener onRefreshBindAccountUIListener) {
		this.onRefreshBindAccountUIListener = onRefreshBindAccountUIListener;
	}

	public Boolean getBindGoogleBtn() {
		return isBindGoogleBtn;
	}

	public void setBindGoogleBtn(Boolean bindGoogleBtn) {
		isBindGoogleBtn = bindGoogleBtn;
	}

	/**
	 * Set true before goThreadLogin so its reply is handled as a re-login after an invalid
	 * session; goThreadLogin clears it.
	 */
	public Boolean getLoginInvaildIn() {
		return isLoginInvaildIn;
	}

	public void setLoginInvaildIn(Boolean loginInvaildIn) {
		isLoginInvaildIn = loginInvaildIn;
	}

	/**
	 * Keys are lowercased community names and values their URLs, only for communities open at
	 * init.
	 */
	public Map<String, String> getGameCommMap() {
		return gameCommMap;
	}

	public void setGameCommMap(Map<String, String> gameCommMap) {
		this.gameCommMap = gameCommMap;
	}

	public ArrayList<String> getGameCommList() {
		return gameCommList;
	}

	public void setGameCommList(ArrayList<String> gameCommList) {
		this.gameCommList = gameCommList;
	}

	public OnFirebaseTokenListener getOnFirebaseTokenListener() {
		return onFirebaseTokenListener;
	}

	public void setOnFirebaseTokenListener(OnFirebaseTokenListener onFirebaseTokenListener) {
		this.onFirebaseTokenListener = onFirebaseTokenListener;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public int getUserSurveyOpen() {
		return userSurveyOpen;
	}

	public void setUserSurveyOpen(int userSurveyOpen) {
		this.userSurveyOpen = userSurveyOpen;
	}

	public int getUserSurveyNum() {
		return userSurveyNum;
	}

	public void setUserSurveyNum(int userSurveyNum) {
		this.userSurveyNum = userSurveyNum;
	}

	public String[] getUserSurveyTime() {
		return userSurveyTime;
	}

	public void setUserSurveyTime(String[] userSurveyTime) {
		this.userSurveyTime = userSurveyTime;
	}

	public List<String[]> getGiftIcon() {
		return giftIcon;
	}

	public void setGiftIcon(List<String[]> giftIcon) {
		this.giftIcon = giftIcon;
	}

	public List<String[]> getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(List<String[]> giftNum) {
		this.giftNum = giftNum;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String[] getUserSurveyUrl() {
		return userSurveyUrl;
	}

	public void setUserSurveyUrl(String[] userSurveyUrl) {
		this.userSurveyUrl = userSurveyUrl;
	}

	public int getIsEnterGame() {
		return isEnterGame;
	}

	public void setIsEnterGame(int isEnterGame) {
		this.isEnterGame = isEnterGame;
	}

	public String getCompany_entity() {
		return company_entity;
	}

	public void setCompany_entity(String company_entity) {
		this.company_entity = company_entity;
	}

	public OnSubmitTADataListener getOnSubmitTADataListener() {
		return onSubmitTADataListener;
	}

	public void setOnSubmitTADataListener(OnSubmitTADataListener OnSubmitTADataListener) {
		this.onSubmitTADataListener = OnSubmitTADataListener;
	}

	public long getCurrent_timestamp() {
		return current_timestamp;
	}

	public void setCurrent_timestamp(long current_timestamp) {
		this.current_timestamp = current_timestamp;
	}

	public String getPhoneLanguage() {
		return phoneLanguage;
	}

	public void setPhoneLanguage(String phoneLanguage) {
		this.phoneLanguage = phoneLanguage;
	}

	public int getUserOldSurveyNum() {
		return userOldSurveyNum;
	}

	public void setUserOldSurveyNum(int userOldSurveyNum) {
		this.userOldSurveyNum = userOldSurveyNum;
	}

	public String[] getUserOldSurveyTime() {
		return userOldSurveyTime;
	}

	public void setUserOldSurveyTime(String[] userOldSurveyTime) {
		this.userOldSurveyTime = userOldSurveyTime;
	}

	public List<String[]> getGiftOldIcon() {
		return giftOldIcon;
	}

	public void setGiftOldIcon(List<String[]> giftOldIcon) {
		this.giftOldIcon = giftOldIcon;
	}

	public List<String[]> getGiftOldNum() {
		return giftOldNum;
	}

	public void setGiftOldNum(List<String[]> giftOldNum) {
		this.giftOldNum = giftOldNum;
	}

	/**
	 * 6, not 1, when an email link exists, otherwise 0.
	 */
	public int getBindEmail() {
		return bindEmail;
	}

	public void setBindEmail(int bindEmail) {
		this.bindEmail = bindEmail;
	}

	public int getActivityState() {
		return activityState;
	}

	public void setActivityState(int activityState) {
		this.activityState = activityState;
	}

	public Boolean getRoleNodata() {
		return isRoleNodata;
	}

	public void setRoleNodata(Boolean roleNodata) {
		isRoleNodata = roleNodata;
	}

	public Boolean getRetrievePsd() {
		return isRetrievePsd;
	}

	public void setRetrievePsd(Boolean retrievePsd) {
		isRetrievePsd = retrievePsd;
	}

	public int getBindType() {
		return bindType;
	}

	/**
	 * Must be set before goThreadBind; it is read there and by bindAccountFail.
	 */
	public void setBindType(int bindType) {
		this.bindType = bindType;
	}

	public Boolean getAccountPsd() {
		return isAccountPsd;
	}

	public void setAccountPsd(Boolean accountPsd) {
		isAccountPsd = accountPsd;
	}

	public OnRefreshEmailBindAccountUIListener getOnRefreshEmailBindAccountUIListener() {
		return onRefreshEmailBindAccountUIListener;
	}

	public void setOnRefreshEmailBindAccountUIListener(OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener) {
		this.onRefreshEmailBindAccountUIListener = onRefreshEmailBindAccountUIListener;
	}

	public Boolean getBindRetrievePsd() {
		return isBindRetrievePsd;
	}

	public void setBindRetrievePsd(Boolean bindRetrievePsd) {
		isBindRetrievePsd = bindRetrievePsd;
	}

	/**
	 * Empty until addEmailAccountList runs in this process; the saved text under
	 * email_account_list can hold more.
	 */
	public List<String> getEmailAccountList() {
		return emailAccountList;
	}

	public void setEmailAccountList(List<String> emailAccountList) {
		this.emailAccountList = emailAccountList;
	}

	public Boolean getEmailAccountBinded() {
		return isEmailAccountBinded;
	}

	public void setEmailAccountBinded(Boolean emailAccountBinded) {
		isEmailAccountBinded = emailAccountBinded;
	}

	public String getDelete_user_policy() {
		return delete_user_policy;
	}

	public void setDelete_user_policy(String delete_user_policy) {
		this.delete_user_policy = delete_user_policy;
	}

	/**
	 * Moves the base used with current_timestamp to estimate server time in the registration
	 * events.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getEmailOpenState() {
		return emailOpenState;
	}

	public void setEmailOpenState(int emailOpenState) {
		this.emailOpenState = emailOpenState;
	}

	public String getGooglePayType() {
		return googlePayType;
	}

	public void setGooglePayType(String googlePayType) {
		this.googlePayType = googlePayType;
	}

	public int getIronsource_server_callback_open() {
		return ironsource_server_callback_open;
	}

	public void setIronsource_server_callback_open(int ironsource_server_callback_open) {
		this.ironsource_server_callback_open = ironsource_server_callback_open;
	}

	/**
	 * Returns the live list of open provider entries from init, not a copy.
	 */
	public ArrayList<JSONObject> getThirdLoginList() {
		return thirdLoginList;
	}

	/**
	 * 2 until init runs, then the server value, or 0 when the key is missing.
	 */
	public int getPic_code_open() {
		return pic_code_open;
	}

	public void setPic_code_open(int pic_code_open) {
		this.pic_code_open = pic_code_open;
	}

	public String getPic_code_platform_id() {
		return pic_code_platform_id;
	}

	public void setPic_code_platform_id(String pic_code_platform_id) {
		this.pic_code_platform_id = pic_code_platform_id;
	}

	public String getPic_code_url() {
		return pic_code_url;
	}

	public void setPic_code_url(String pic_code_url) {
		this.pic_code_url = pic_code_url;
	}

	public OnRefreshPhoneCodeUIListener getOnRefreshPhoneCodeUIListener() {
		return onRefreshPhoneCodeUIListener;
	}

	public void setOnRefreshPhoneCodeUIListener(OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener) {
		this.onRefreshPhoneCodeUIListener = onRefreshPhoneCodeUIListener;
	}

}
