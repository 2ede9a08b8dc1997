/*
 * Connects the PurchaseSDK base class to U8Platform payments. startPurchase builds a PayParams
 * from the order fields the base class holds. It then passes those params, with the activity saved
 * in onCreate, to U8Platform.pay. The result comes back later through onPayResult, which
 * UnityPlayerActivity's U8 listener forwards, and becomes the base class's finish or cancel
 * notification. Product query results are only logged, and onCreate must run before any purchase
 * so the activity is set.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.scx.lib.PurchaseOtherInfo;
import com.scx.lib.PurchaseSDK;
import com.scx.lib.SDKCenter;
import com.u8.sdk.PayParams;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.platform.U8Platform;

import java.util.List;

import org.json.JSONException;

public class U8Purchase extends PurchaseSDK {
    private static final String TAG = "Unity";
    /**
     * Activity saved by onCreate and handed to U8Platform.pay; it stays null until onCreate runs.
     */
    private Activity mcon;

    @Override
    public void onCreate(Bundle bundle, final Activity act) {
        mcon = act;
    }

    @Override
    public void prepare() {
    }

    /**
     * 发起支付
     */
    @Override
    public void startPurchase() {
        try {
            // Any exception from Pay is printed and dropped, for example a NumberFormatException
            // from a non-numeric balance or role level, so the caller then gets no purchase
            // notification at all.
            Pay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Pay() throws JSONException {
        Log.i(TAG, "发起的支付信息");
        Log.i(TAG, "当前玩家身上拥有的游戏币数量:" + getBalance());
        Log.i(TAG, "单位价格整数:" + Math.round(getPrice()));
        Log.i(TAG, "产品ID:" + getProductId());
        Log.i(TAG, "产品名称:" + getProductName());
        Log.i(TAG, "产品描述:" + getProductDesc());
        Log.i(TAG, "角色ID:" + getRoleId());
        Log.i(TAG, "角色等级:" + Integer.parseInt(getRoleLevel()));
        Log.i(TAG, "角色名称:" + getRoleName());
        Log.i(TAG, "服务器ID:" + getZoneId());
        Log.i(TAG, "服务器名称:" + getZoneName());
        Log.i(TAG, "角色VIP等级:" + getRoleVipLevel());
        Log.i(TAG, "商品类型:" + getSkuType());

        //获取支付结果回调地址
        String payNotifyUrl = getOtherInfo(PurchaseOtherInfo.PayUrl);
        //调用u8进行支付
        PayParams payParams = new PayParams();
        payParams.setBuyNum(1);
        // Balance and role level arrive as strings and are parsed to int here and in the log
        // above; a value such as "12a" throws before pay is ever called.
        payParams.setCoinNum(Integer.parseInt(getBalance()));
        payParams.setExtension(getOrderSerial());//orderid
        // The base price is divided by 100 into a decimal amount, so 499 becomes 4.99; the earlier
        // log line rounds the undivided value instead.
        double priceF = getPrice() / 100.0;
        Log.i(TAG, "价格:" + priceF);
        payParams.setPrice(priceF);
        payParams.setProductId(getProductId());
        payParams.setProductName(getProductName());
        payParams.setProductDesc(getProductDesc());
        payParams.setRoleId(getRoleId());
        payParams.setRoleLevel(Integer.parseInt(getRoleLevel()));
        payParams.setRoleName(getRoleName());
        payParams.setServerId(getZoneId());
        payParams.setServerName(getZoneName());
        payParams.setVip(getRoleVipLevel());
        payParams.setPayNotifyUrl(payNotifyUrl);

        //商品类型
        payParams.setSkuType(getSkuType());

        // The payment result is asynchronous and comes back through onPayResult.
        U8Platform.getInstance().pay(mcon, payParams);
    }

    public void onPayResult(int resultCode, String message) {
        Log.i(TAG, "pay result. code:" + resultCode + ";msg:" + message);
        // Code 10 means success; 11, 33 and 34 all end as a cancel; any other code is only logged
        // and sends no notification.
        switch (resultCode) {
            case 10:
                //支付成功
                SDKCenter.getInstance().setPurchaseType("USD","Mujoy");
                notifyPurchaseFinish("Success", 0);
                break;
            case 11:
                notifyPurchaseCancel();
                break;
            case 33:
                notifyPurchaseCancel();
                break;
            case 34:
                notifyPurchaseCancel();
                break;
        }


    }

    public void onProductQueryResult(List<ProductQueryResult> results) {
        Log.i(TAG, "可以购买的商品数量:" + results.size());
        for (int i = 0; i < results.size(); i++) {
            ProductQueryResult result = results.get(i);
            Log.i(TAG, "商品索引:" + i);
            Log.i(TAG, "商品ID:" + result.getProductID());
            Log.i(TAG, "商品名:" + result.getProductName());
            Log.i(TAG, "商品代币:" + result.getCurrency());
            Log.i(TAG, "商品价格:" + result.getPrice());
        }
    }
}
