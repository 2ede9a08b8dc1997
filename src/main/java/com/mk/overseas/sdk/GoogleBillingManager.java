/*
 * Wraps a Play Billing client so the SDK can list products, launch purchases, send each completed
 * purchase to a server for verification, and then consume or acknowledge it. The three Connect
 * methods share one BillingClient and record the activity, the SKU type and (for two of them) a
 * listener. The Connect1 path, once setup succeeds, looks for owned purchases that are not yet
 * acknowledged, and may fall back to purchase history, to resend them to the server. Results of a
 * purchase flow come back through onPurchasesUpdated and go on to mkGooglePay, whose server reply
 * triggers consumption or acknowledgement. pay and querySkuDetailsAsync restart the connection
 * when mIsServiceConnected is false, but they issue their query right away without waiting for
 * setup.
 */
package com.mk.overseas.sdk;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKGooglePayOrderVerifyMethod;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the client's PurchasesUpdatedListener, so the outcome of every billing flow
 * started by pay arrives in onPurchasesUpdated.
 */
public class GoogleBillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "GoogleBillingManager";

    /**
     * Built by the constructor or by any Connect method if it is null. destroy sets it back to
     * null only when the client was ready. After that the Connect methods rebuild it, while
     * queryPurchaseHistoryAsync and querySkuDetailsAsync throw instead.
     */
    private BillingClient mBillingClient;
    /**
     * Serves as the context for every preference read and as the activity handed to
     * launchBillingFlow. Each Connect call replaces it.
     */
    private Activity mActivity;
    /**
     * Becomes true only inside a setup callback that got OK, and false on disconnect. pay and
     * querySkuDetailsAsync read it to decide whether to call startServiceConnection again.
     */
    private boolean mIsServiceConnected = false;


    /**
     * Set only by Connect and Connect2. Connect1 and the constructor leave it as it was, so every
     * call on it is null-checked.
     */
    public OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener;
    /**
     * Used as the type for the owned-purchase, history and SKU detail queries, and compared with
     * the library constants in mkGooglePayCheck. The other consume-or-acknowledge choices read the
     * "SkuType" preference instead.
     */
    public String SkuType;

    /**
     * Builds the client without connecting; enablePendingPurchases is required by the library
     * before PENDING purchases are delivered to this listener.
     */
    public GoogleBillingManager(Activity activity) {
        mActivity = activity;
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
    }


    /**
     * Stores the caller's state and connects through startServiceConnection, which tells the
     * listener onBillingClientSetupFinished once setup returns OK.
     */
    public void Connect2(Activity activity, String SkuType, final OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener) {
        mActivity = activity;
        this.SkuType = SkuType;
        this.mOnGooglePurchaseFinishListener = mOnGooglePurchaseFinishListener;
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        startServiceConnection();

    }


    /**
     * Follows the same steps as Connect2 apart from the log line. startServiceConnection1 has the
     * same branches as startServiceConnection.
     */
    public void Connect(Activity activity, String SkuType, final OnGooglePurchaseFinishListener mOnGooglePurchaseFinishListener, int state) {
        mActivity = activity;
        this.SkuType = SkuType;
        this.mOnGooglePurchaseFinishListener = mOnGooglePurchaseFinishListener;
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        Log.d(TAG, "Connect==");
        startServiceConnection1();


    }

    /**
     * Stores no listener. startServiceConnection2 runs the recovery pass queryAndConsumePurchase
     * after a successful setup instead of notifying the listener directly.
     */
    public void Connect1(Activity activity, String SkuType) {
        mActivity = activity;
        this.SkuType = SkuType;
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        Log.d(TAG, "Connect==");
        startServiceConnection2();


    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // An OK code with a null list does not enter this branch; it falls through to the final
        // else and reports onBillingPurchaseFailed.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && (list != null)) {
            // 用户购买成功
            Log.d(TAG, "用户购买成功");
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // 用户信息处理逻辑
                    if (purchase.isAcknowledged() == false) {
                        mkGooglePay(billingResult.getResponseCode(), purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(), purchase);
                    }

                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // A pending purchase is only logged here. It reaches the server through a
                    // later queryAndConsumePurchase pass once its state is PURCHASED.
                    Log.i(TAG, "Purchase pending,need to check");
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "用户取消");
            // Resets the stored "isBudan" flag to false before the cancel callback, and the
            // failure branch below does the same.
            MKSharedPreferencesUtil.setParam(mActivity, "isBudan", false);
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseCanel();
            }

        } else {
            // Covers every other response code, including OK with a null list.
            Log.d(TAG, "支付有误：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
            MKSharedPreferencesUtil.setParam(mActivity, "isBudan", false);
            if (mOnGooglePurchaseFinishListener != null) {
                mOnGooglePurchaseFinishListener.onBillingPurchaseFailed();
            }
            Log.d(TAG, "支付错误");

            // 其他情况
        }
    }


    private Boolean isFirst = false;

    // 服务监听
    public void startServiceConnection() {
        // The setup result arrives asynchronously. On a non-OK result the code only logs: the
        // listener is not told and mIsServiceConnected stays false.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Success,The Google Play Store is ready
                    mIsServiceConnected = true;




                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }

            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag. No reconnection starts here; the next pay or
                // querySkuDetailsAsync call starts one.
                mIsServiceConnected = false;
            }
        });
    }

    // 服务监听
    public void startServiceConnection1() {
        // Same handling as startServiceConnection. Connect uses it.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Success,The Google Play Store is ready
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    public void startServiceConnection2() {
        // On an OK setup this starts the recovery pass rather than calling the listener; a failed
        // setup only logs.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Success,The Google Play Store is ready
                    mIsServiceConnected = true;
                    Log.i(TAG, "Init success,The BillingClient is ready");
                    queryAndConsumePurchase();
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }
        });
    }

    // 查询订单
    private void queryAndConsumePurchase() {
        // Queries purchases currently owned of the stored SkuType. Each unacknowledged PURCHASED
        // entry is posted to the server through mkGooglePay and is also consumed or acknowledged
        // right here, before any server reply.
        mBillingClient.queryPurchasesAsync(SkuType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // The response code is not checked, so a failed query that returns an empty list
                // takes the else branch. That branch runs the history pass only when the SDK's
                // Google pay type is "0". In every other case the listener gets no setup callback
                // on this path.
                if (list != null && list.size() > 0) {
                    for (Purchase purchase : list) {
                        // An exception from one purchase, for example a null
                        // getAccountIdentifiers() on a purchase made without account ids, is
                        // printed, and the loop goes on to the next one.
                        try {
                            Log.d(TAG, "初始化确认：" + purchase.isAcknowledged());
                            // 是否已经确认的订单
                            if (purchase.isAcknowledged() == false) {
                                // 用户信息处理逻辑
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.d(TAG, "test4：" + purchase.getOrderId());
                                    mkGooglePay(billingResult.getResponseCode(), purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseTime(), purchase);
                                    // The preference falls back to "inapp". Consuming lets an
                                    // in-app item be bought again, while acknowledging keeps it
                                    // owned, as a subscription needs.
                                    String type = (String) MKSharedPreferencesUtil.getParam(mActivity, "SkuType", "inapp");
                                    if (type.equals("inapp")) {
                                        consumePuchase(purchase);
                                    } else {
                                        acknowledgePurchase(purchase);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mOnGooglePurchaseFinishListener != null) {
                        mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                    }
                } else {
                    if (MKOverseasSDK.getInstance().getGooglePayType().equals("0")) {
                        queryAndConsumePurchaseHistory();
                    }
                }
            }
        });

    }


    // 补单处理的历史记录
    private void queryAndConsumePurchaseHistory() {
        // Each history record is rebuilt as a Purchase from its JSON and signature to read its
        // state. PURCHASED ones are posted through mkGooglePayCheck and then consumed or
        // acknowledged right away, whatever the server reply.
        mBillingClient.queryPurchaseHistoryAsync(SkuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                Log.i(TAG, "queryAndConsumePurchase5");

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (PurchaseHistoryRecord purchase : list) {
                        try {

                            Log.d(TAG, "历史订单:" + purchase.getOriginalJson());
                            // The Purchase constructor throws JSONException on malformed JSON. The
                            // catch below turns that into a skipped record.
                            Purchase purchase1 = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                            Log.d(TAG, "初始化确认：" + purchase1.isAcknowledged());


                            if (purchase1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                                mkGooglePayCheck(purchase1.getOriginalJson(), purchase1.getSignature(), purchase1.getPurchaseTime(), purchase1);
                                String type = (String) MKSharedPreferencesUtil.getParam(mActivity, "SkuType", "inapp");
                                if (type.equals("inapp")) {
                                    consumePuchase(purchase1);
                                } else {
                                    acknowledgePurchase(purchase1);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener is told setup finished even when the history query failed or
                // returned null.
                if (mOnGooglePurchaseFinishListener != null) {
                    mOnGooglePurchaseFinishListener.onBillingClientSetupFinished();
                }
            }
        });
    }

    /**
     * Posts a purchase found in history with status "1" and no order_token or order_id. A network
     * failure reports PAY_FAIL and leaves the purchase as it was.
     */
    public void mkGooglePayCheck(String receipt_data, String receipt_signature, long pay_time, final Purchase purchase1) {

        MKGooglePayOrderVerifyMethod googlePayOrderMethod = new MKGooglePayOrderVerifyMethod();
        googlePayOrderMethod.receipt_data = receipt_data;
        // Both uuid and token come from preferences and default to an empty string when never
        // stored.
        googlePayOrderMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mActivity, "uuid", "");
        googlePayOrderMethod.token = (String) MKSharedPreferencesUtil.getParam(mActivity, "token", "");
        // getPurchaseTime is in epoch milliseconds and is sent as its decimal string.
        googlePayOrderMethod.pay_time = pay_time + "";
        googlePayOrderMethod.status = "1";
        googlePayOrderMethod.user_name = MKOverseasSDK.getInstance().getAccount();
        googlePayOrderMethod.receipt_signature = receipt_signature;
        googlePayOrderMethod.server_id = MKOverseasSDK.getInstance().getServerID() + "";
        googlePayOrderMethod.postOrder(new MKAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i(TAG, content);
                // The reply content is not inspected: any successful HTTP response leads to
                // consume for "inapp" or acknowledge for "subs", based on the SkuType field. Any
                // other field value does neither.
                if (purchase1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (SkuType.equals(BillingClient.SkuType.INAPP)) {
                        consumePuchase(purchase1);
                    } else if (SkuType.equals(BillingClient.SkuType.SUBS)) {
                        acknowledgePurchase(purchase1);
                    }
                }


            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // The pay-done listener receives PAY_FAIL along with the SDK's current Google
                // order info, not data from this purchase.
                Log.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(MKConstants.PAY_FAIL, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }
            }
        });
    }

    /**
     * The purchase must already be PURCHASED. The server call decides nothing about finishing it:
     * onSuccess always consumes or acknowledges, and onFailure leaves it for a later recovery
     * pass.
     */
    public void mkGooglePay(int code, String pay_channel_order_id, String transaction_id, String receipt_data, String receipt_signature, long pay_time, final Purchase purchase1) {

        MKGooglePayOrderVerifyMethod googlePayOrderMethod = new MKGooglePayOrderVerifyMethod();
        googlePayOrderMethod.receipt_data = receipt_data;
        // Takes the value last stored under "order_token". For a purchase found by the recovery
        // pass, that is whatever an earlier flow saved.
        googlePayOrderMethod.order_token = (String) MKSharedPreferencesUtil.getParam(mActivity, "order_token", "");
        googlePayOrderMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mActivity, "uuid", "");
        googlePayOrderMethod.token = (String) MKSharedPreferencesUtil.getParam(mActivity, "token", "");
        googlePayOrderMethod.order_id = pay_channel_order_id;
        googlePayOrderMethod.pay_time = pay_time + "";
        // Maps the billing response code to the server status. 0 (OK) becomes "1", 1
        // (USER_CANCELED) becomes "0", and any other code passes through as text, e.g. 7 becomes
        // "7". The onPurchasesUpdated caller only gets here with OK, so its status is always "1".
        if (code == 0) {
            googlePayOrderMethod.status = "1";
        } else if (code == 1) {
            googlePayOrderMethod.status = "0";
        } else {
            googlePayOrderMethod.status = code + "";
        }

        googlePayOrderMethod.user_name = MKOverseasSDK.getInstance().getAccount();
        googlePayOrderMethod.receipt_signature = receipt_signature;
        // The server id is appended to an empty string, so a numeric id such as 12 is sent as
        // "12".
        googlePayOrderMethod.server_id = MKOverseasSDK.getInstance().getServerID() + "";
        googlePayOrderMethod.postOrder(new MKAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                Log.i(TAG, content);
                // The consume-or-acknowledge choice reads the "SkuType" preference, with a
                // fallback of "inapp", not the SkuType field.
                String type = (String) MKSharedPreferencesUtil.getParam(mActivity, "SkuType", "inapp");
                if (type.equals("inapp")) {
                    consumePuchase(purchase1);
                } else {
                    acknowledgePurchase(purchase1);
                }
                JSONObject retJson = null;
                try {
                    retJson = new JSONObject(content);
                    Log.i(TAG, "==" + retJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (retJson != null) {
                    // optInt returns 0 when "error" is missing or not a number, so such a reply
                    // reports PAY_SUCCESS. Any nonzero value, e.g. 1002, reports PAY_FAIL. If the
                    // body is not JSON, retJson stays null and no pay-done callback fires, though
                    // the purchase has already been consumed or acknowledged above.
                    int ret = retJson.optInt("error");
                    if (ret != 0) {
                        if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                            MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(MKConstants.PAY_FAIL, MKOverseasSDK.getInstance().getGoogleOrderInfo());

                        }
                    } else {
                        if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                            MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(MKConstants.PAY_SUCCESS, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                        }

                    }
                }


            }

            // On a network failure the purchase is neither consumed nor acknowledged, so it stays
            // unacknowledged and the next Connect1 recovery pass can post it again.
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(MKConstants.PAY_FAIL, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }

            }
        });
    }


    // 消费订单
    private void consumePuchase(Purchase purchase) {
        // Consumption uses only the purchase token, and the result is only logged. A failed
        // consume is not retried here, so the purchase can turn up again in a later owned-purchase
        // query.
        ConsumeParams.Builder paramsBuilder = ConsumeParams.newBuilder();
        paramsBuilder.setPurchaseToken(purchase.getPurchaseToken());
        Log.d(TAG, "消费状态" + purchase.isAcknowledged());

        mBillingClient.consumeAsync(paramsBuilder.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.i(TAG, "onConsumeResponse, code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse,code=" + "BillingResponseCode.OK");
                } else {
                    Log.i(TAG, "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage());
                }
            }
        });
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Acknowledgement uses only the token as well. Its result is just logged, with no retry.
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    public void pay(String SkuId, final String order_id) {
        Log.d(TAG, "支付开始");
        // startServiceConnection is asynchronous, and the SKU query below is issued without
        // waiting for its setup result.
        if (!mIsServiceConnected) {
            startServiceConnection();
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(SkuId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(SkuType);
        try {
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.d(TAG, "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode());
                    // Only one SKU is requested, so the loop normally launches a single flow. An
                    // OK but empty result shows the "mk_pay_error" toast. A failed query only
                    // logs, and no listener hears of it.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        if (skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                Log.i(TAG, "Sku=" + skuDetails.getSku() + ",price=" + skuDetails.getPrice() + ",json=" + skuDetails.getOriginalJson());

                                // 启动Google Play计费流程
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .setObfuscatedAccountId(order_id)
                                        .build();
                                Log.i(TAG, "order_id=" + order_id);
                                Log.i(TAG, "flowParams=" + flowParams.toString());
                                isFirst = false;
                                // This result only says whether the purchase screen opened. The
                                // purchase outcome itself arrives later in onPurchasesUpdated.
                                BillingResult result = mBillingClient.launchBillingFlow(mActivity, flowParams);
                                int responseCode = result.getResponseCode();
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    // 成功启动google支付
                                    Log.i(TAG, "成功启动google支付");
                                } else {
                                    Log.i(TAG, "LaunchBillingFlow Fail,code=" + responseCode);
                                }
                            }
                        } else {
                            Log.i(TAG, "skuDetailsList is empty.");
                            MKOverseasSDK.getInstance().mkToast(mActivity, mActivity.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(mActivity.getApplication(), "mk_pay_error"))).show();
                        }
                    } else {
                        Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

    }

    /**
     * 查询购买历史记录，用于支付订单恢复
     *
     * @param listener
     */
    public void queryPurchaseHistoryAsync(final String skuType, final OnGooglePayOrderRecoverListener listener) {
        // mBillingClient is null here only after destroy. The connection flag is not checked
        // before querying.
        if (mBillingClient == null) {
            throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        }
        // Uses the skuType argument, not the SkuType field, and sends nothing to the server
        // itself.
        mBillingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (PurchaseHistoryRecord purchase : list) {
                        try {

                            Purchase purchase1 = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                            Log.d(TAG, "历史订单消费状态:" + purchase1.isAcknowledged() + "==" + purchase1.getOrderId());


                            // google服务中该订单未完成，开始补单
                            if (!purchase1.isAcknowledged()) {
                                listener.onRecoverFinished(purchase.getOriginalJson(), purchase.getSignature());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * SkuList holds product id strings. Like pay, this restarts the connection when needed and
     * queries at once without waiting for setup.
     */
    public void querySkuDetailsAsync(String SkuType, final ArrayList SkuList, final onGoogleProductsListener listener) {
        if (mBillingClient == null) {
            throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        }
        if (!mIsServiceConnected) {
            startServiceConnection();
        }
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(SkuType)
                .setSkusList(SkuList)
                .build();
        mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // Each entry is a map of the formatted price, the product id, the currency code
                // under "symbol" (e.g. "USD") and the title.
                ArrayList productArray = new ArrayList();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    if (list.size() > 0) {
                        for (SkuDetails sku : list) {
                            HashMap productMap = new HashMap();
                            Log.i(TAG, "Sku=" + sku.getSku() + ",price=" + sku.getPrice() + ",json=" + sku.getOriginalJson());
                            productMap.put("price", sku.getPrice());
                            productMap.put("product_id", sku.getSku());
                            productMap.put("symbol", sku.getPriceCurrencyCode());
                            productMap.put("title", sku.getTitle());
                            productArray.add(productMap);
                        }
                    } else {
                        Log.i(TAG, "skuDetailsList is empty.");
                    }
                    // On OK the listener is called even with an empty list. On failure it is not
                    // called at all.
                    listener.onProductList(productArray);
                } else {
                    Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Only a ready client is ended and cleared. A client still connecting is kept, so a later
     * Connect call reuses it rather than building a new one.
     */
    public void destroy() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * onBillingClientSetupFinished fires after an OK setup through Connect or Connect2, or at the
     * end of the recovery pass. onBillingPurchaseCanel and onBillingPurchaseFailed come from
     * onPurchasesUpdated.
     */
    public interface OnGooglePurchaseFinishListener {
        public void onGooglePurchaseFinish(int response, String transactionId, String product_id, String receipt_data, String receipt_signature, long pay_time);

        public void onBillingClientSetupFinished();
        public void onBillingPurchaseCanel();
        public void onBillingPurchaseFailed();
    }

    /**
     * Receives the raw JSON and signature of an unacknowledged history record, so the caller can
     * resend it.
     */
    public interface OnGooglePayOrderRecoverListener {
        public void onRecoverFinished(String receipt_data, String receipt_signature);
    }

    /**
     * Receives the list of product maps that querySkuDetailsAsync builds.
     */
    public interface onGoogleProductsListener {
        public void onProductList(ArrayList productArray);
    }


}
