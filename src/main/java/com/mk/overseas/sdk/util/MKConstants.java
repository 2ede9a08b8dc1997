/*
 * Shared constants for the SDK: a host address, local database names, payment result codes, screen
 * orientation codes, keys and values sent with requests, and the path strings of server endpoints.
 */
package com.mk.overseas.sdk.util;

public class MKConstants {

    public static final String HOSTNAME = "https://sdk-host.example";

    /**
     * File name of the local SQLite database; the next constant names the table that holds orders.
     */
    public static final String DB_NAME = "LdSDK.sqlite";
    public static final String ORDER_TB_NAME = "order_list";

    /**
     * Payment result codes, three distinct integers from 1 to 3.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_CANCEL = 2;
    public static final int PAY_FAIL = 3;

    /**
     * the screen type of LANDSCAPE
     */
    public static final int SCREEN_LANDSCAPE = 1;

    /**
     * the screen type of PORTRAIT
     */
    public static final int SCREEN_PORTRAIT = 0;

    /**
     * Key under which MKHttpUtil looks up the game id in MKOverseasSDK.getParamsMap() when it
     * builds request fields.
     */
    public static final String MK_GAME_ID = "game_id";
    /**
     * Sent unchanged as the "channel" field of every request MKHttpUtil builds, so it also enters
     * the signature.
     */
    public static final String MK_CHANNEL = "0_0";
    public static final String MK_LOGIN_KEY = "game_key";
    public static final String MK_PAY_SECRET = "game_secret";
    /**
     * Sent as "sdk_version" by MKHttpUtil; the develop constant below holds the same text.
     */
    public static final String MK_SDK_VERSION = "1.7.2";
    public static final String MK_SDK_VERSION_DEVELOP = "1.7.2";
    public static final String NAVER_APP_ID = "naverClientId";
    public static final String NAVER_APP_KEY = "naverClientSecret";
    public static final String NAVER_CAFE_ID = "naverCafeID";

    // 获取服务器时间
    public static final String HTTP_GET_TIME = "/api/getCurrentTime";

    // 用户激活接口
    public static final String HTTP_ACTIVA_SDK = "/device/active";

    //游戏用户自定义接口
    public static final String HTTP_SETTING_INIT = "/login/android/hwinits";

    // 游客模式
    public static final String HTTP_TOURIST_LOGIN = "/v1.4.1/login/hwStandAlone";

    // token登陆
    public static final String HTTP_TOKEN_LOGIN = "/v1.4.1/login/hw";

    // 帐号注册
    public static final String HTTP_THREAD_LOGIN = "/v1.4.1/login/hwThirdAccount";

    // 邮箱登陆
    public static final String HTTP_EMAIL_LOGIN_CHECK = "/v1.4.1/login/hwusernamecheck";

    // 获取邮箱验证码
    public static final String HTTP_EMAIL_GET_CODE = "/v1.4.1/login/hwThirdAccountVerifyCode";

    // 邮箱更改密码
    public static final String HTTP_EMAIL_CHANGE_PSD = "/v1.4.1/login/hwThirdAccountPasswordModify";

    // 验证邮箱验证码
    public static final String HTTP_EMAIL_CHECK_CODE = "/v1.4.1/login/hwThirdAccountVerifyCodeCheck";

    // 帐号绑定
    public static final String HTTP_ACCOUNT_BIND = "/v1.4.1/login/hwBindThirdAccount";

    // 创建谷歌订单
    public static final String HTTP_GOOGLE_ORDER = "/v1.4.1/order/hw/add";

    // 谷歌补单
    public static final String HTTP_GOOGLE_SUBS_RECOVER = "/order/google/reportReceipt";

    // 谷歌验证
    public static final String HTTP_GOOGLE_ORDER_VERIFY = "/order/google/pay";

    // 验证支付监测
    public static final String HTTP_ORDER_CHECK = "/v1.4.1/order/hw/check";

    //获取角色信息
    public static final String HTTP_GET_ROLE_INFO = "/login/getHwRoleInfo";

    //用户提交token
    public static final String HTTP_PUSH_TOKEN_COMMIT = "/message/hw/bindToken";

    //用户验证到期时间
    public static final String HTTP_GET_ACCOUNT_CANCEL_TIME = "/login/getHwAccountCancelTime";

    //用户取消申请
    public static final String HTTP_GET_ACCOUNT_CANCEL_DELETE = "/login/cancelDeleteHwAccount";

    //用户完成删除请求
    public static final String HTTP_GET_ACCOUNT_CANCEL_COMPLETE = "/login/deleteHwAccount";
    // 获取问卷调查信息
    public static final String HTTP_USER_SURVEY = "/survey/getSurvey";
    // 获取问卷调查初始化信息
    public static final String HTTP_USER_SURVEY_INIT = "/survey/isOpen";
    /**
     * Path for older survey data, next to the other survey paths; like every endpoint path here it
     * starts with a slash and carries no host part.
     */
    public static final String HTTP_USER_OLD_SURVEY = "/survey/getOldSurvey";
}
