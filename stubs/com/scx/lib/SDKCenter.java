// Stand-in for the scx game framework's SDKCenter: the registry of the adapters the game uses
// (account, purchase, push, analytics) and the screen orientation setting.
package com.scx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SDKCenter {
    private static final String TAG = "Unity";
    private static final SDKCenter INSTANCE = new SDKCenter();

    private static boolean isPortrait = false;
    private static AccountSDK accountSDK;
    private static PurchaseSDK purchaseSDK;
    private static RemotePushSDK remotePushSDK;
    /** Keyed by the adapter's simple class name. */
    private static final Map<String, GameAnalyticsSDK> analyticsSDKs = new LinkedHashMap<>();

    private SDKCenter() {
    }

    public static SDKCenter getInstance() {
        return INSTANCE;
    }

    public static void setIsPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public static boolean isPortrait() {
        return isPortrait;
    }

    /**
     * Whether an adapter of the class with this (full) name is registered.
     */
    public static boolean hasThisSDK(String className) {
        for (BaseSDK sdk : registered()) {
            if (sdk.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void setDefaultAccountSDK(AccountSDK sdk) {
        accountSDK = sdk;
    }

    /**
     * The adapters the game's scripts call.
     */
    public static AccountSDK getDefaultAccountSDK() {
        return accountSDK;
    }

    public static PurchaseSDK getDefaultPurchaseSDK() {
        return purchaseSDK;
    }

    public static void setDefaultPurchaseSDK(PurchaseSDK sdk) {
        purchaseSDK = sdk;
    }

    public static void setDefaultRemotePushSDK(RemotePushSDK sdk) {
        remotePushSDK = sdk;
    }

    public static RemotePushSDK getDefaultRemotePushSDK() {
        return remotePushSDK;
    }

    public static void addGameAnalyticSDK(GameAnalyticsSDK sdk) {
        analyticsSDKs.put(sdk.getClass().getSimpleName(), sdk);
    }

    public static Map<String, GameAnalyticsSDK> gameAnalytics() {
        return analyticsSDKs;
    }

    /**
     * The currency and the payment channel of the purchases that follow: only logged.
     */
    public void setPurchaseType(String currency, String purchaseChannel) {
        Log.i(TAG, "SDKCenter purchase type: " + currency + ", " + purchaseChannel);
    }

    /**
     * The registered adapters: account, analytics (in the order added), purchase, push.
     */
    static List<BaseSDK> registered() {
        List<BaseSDK> sdks = new ArrayList<>();
        if (accountSDK != null) {
            sdks.add(accountSDK);
        }
        sdks.addAll(analyticsSDKs.values());
        if (purchaseSDK != null) {
            sdks.add(purchaseSDK);
        }
        if (remotePushSDK != null) {
            sdks.add(remotePushSDK);
        }
        return sdks;
    }

    /**
     * Drops every registered adapter. The stand-in has no configuration file that would register
     * adapters, so a new game activity starts with none.
     */
    static void clear() {
        accountSDK = null;
        purchaseSDK = null;
        remotePushSDK = null;
        analyticsSDKs.clear();
    }
}
