// Stand-in for the Play Billing library's BillingClient. It connects at once (startConnection
// reports OK right away) and, like a store account with nothing in it, knows no products and no
// purchases until a test adds them with the test-only hooks below:
//   BillingClient.testAddProduct(productId, skuType, price, priceCurrencyCode, title)
//       adds (or replaces) one product of the catalogue; skuType is SkuType.INAPP or SkuType.SUBS.
//   BillingClient.testPayNextFlow()
//       the user pays the next billing flow (once).
//   BillingClient.testFailNextFlow()
//       the store fails the next billing flow (once) with ERROR.
//   BillingClient.testReset()
//       forgets the catalogue, the purchases and the pay switch.
// launchBillingFlow returns OK (the flow started) and posts its end to the main looper: unless the
// next flow is paid or failed, the PurchasesUpdatedListener hears USER_CANCELED with no purchases. A paid
// flow makes a purchase (JSON: orderId, packageName, productId, purchaseTime, purchaseState 0,
// purchaseToken, acknowledged false, obfuscatedAccountId when the flow gave one), hands it over
// with OK and keeps it: queryPurchasesAsync and queryPurchaseHistoryAsync return the kept
// purchases of the asked type until consumeAsync or acknowledgePurchase takes them away (an
// unknown token answers code 8, ITEM_NOT_OWNED). querySkuDetailsAsync returns the catalogue's
// products of the asked ids and type. Other listeners are told at once, on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;

        private BillingResponseCode() {
        }
    }

    private static final class Owned {
        final String skuType;
        final Purchase purchase;

        Owned(String skuType, Purchase purchase) {
            this.skuType = skuType;
            this.purchase = purchase;
        }
    }

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Owned> owned = new ArrayList<>();
    private static boolean payNextFlow;
    private static boolean failNextFlow;

    /** Test only: adds (or replaces) one product of the store's catalogue. */
    public static synchronized void testAddProduct(String productId, String skuType, String price,
                                                   String priceCurrencyCode, String title) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", productId);
            json.put("type", skuType);
            json.put("price", price);
            json.put("price_currency_code", priceCurrencyCode);
            json.put("title", title);
            catalogue.put(productId, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test only: the user pays the next billing flow (one flow only). */
    public static synchronized void testPayNextFlow() {
        payNextFlow = true;
    }

    /** Test only: the store fails the next billing flow (one flow only). */
    public static synchronized void testFailNextFlow() {
        failNextFlow = true;
    }

    /** Test only: forgets the catalogue, the kept purchases and the pay and fail switches. */
    public static synchronized void testReset() {
        catalogue.clear();
        owned.clear();
        payNextFlow = false;
        failNextFlow = false;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String id : params.getSkusList()) {
                SkuDetails details = catalogue.get(id);
                if (details != null && details.getType().equals(params.getSkuType())) {
                    found.add(details);
                }
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        final boolean failed;
        synchronized (BillingClient.class) {
            purchase = payNextFlow ? keepNewPurchase(activity.getPackageName(), params) : null;
            failed = failNextFlow;
            payNextFlow = false;
            failNextFlow = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                } else if (failed) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.ERROR, "the store failed"), null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            new BillingResult(BillingResponseCode.USER_CANCELED, "the user did not pay"), null);
                }
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static Purchase keepNewPurchase(String packageName, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "ORDER-" + UUID.randomUUID());
            json.put("packageName", packageName);
            json.put("productId", details.getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            if (params.getObfuscatedAccountId() != null) {
                json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            }
            Purchase purchase = new Purchase(json.toString(), "unsigned");
            owned.add(new Owned(details.getType(), purchase));
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Owned o : owned) {
                if (o.skuType.equals(skuType)) {
                    found.add(o.purchase);
                }
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Owned o : owned) {
                if (o.skuType.equals(skuType)) {
                    found.add(new PurchaseHistoryRecord(o.purchase.getOriginalJson(), o.purchase.getSignature()));
                }
            }
        }
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(takeAway(params.getPurchaseToken()), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(takeAway(params.getPurchaseToken()));
    }

    private static synchronized BillingResult takeAway(String purchaseToken) {
        for (Iterator<Owned> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().purchase.getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                return new BillingResult(BillingResponseCode.OK, "");
            }
        }
        // 8: ITEM_NOT_OWNED
        return new BillingResult(8, "no such purchase");
    }
}
