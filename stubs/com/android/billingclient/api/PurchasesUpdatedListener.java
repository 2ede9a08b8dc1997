// Stand-in for the Play Billing library's PurchasesUpdatedListener: hears how a billing flow
// ended (the list is null when nothing was bought).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
