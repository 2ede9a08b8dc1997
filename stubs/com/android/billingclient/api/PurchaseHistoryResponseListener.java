// Stand-in for the Play Billing library's PurchaseHistoryResponseListener: hears the purchase
// history.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
