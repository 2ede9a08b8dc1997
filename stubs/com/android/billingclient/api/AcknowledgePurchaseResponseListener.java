// Stand-in for the Play Billing library's AcknowledgePurchaseResponseListener: hears how an
// acknowledge ended.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
