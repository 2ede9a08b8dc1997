// Stand-in for the scx game framework's PurchaseOtherInfo: the otherInfo keys of a purchase.
package com.scx.lib;

public final class PurchaseOtherInfo {
    /**
     * The address the payment result is reported to.
     */
    public static final String PayUrl = "PayUrl";

    private PurchaseOtherInfo() {
    }
}
