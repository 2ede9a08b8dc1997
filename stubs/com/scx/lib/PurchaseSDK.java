// Stand-in for the scx game framework's PurchaseSDK: the purchase adapter base. It holds the
// purchase the game fills in before startPurchase and passes each notify call to the game.
package com.scx.lib;

public abstract class PurchaseSDK extends BaseSDK {
    private String balance = "";
    /** In the smallest currency unit, e.g. 499 for 4.99. */
    private double price;
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String roleId = "";
    private String roleLevel = "";
    private String roleName = "";
    private String zoneId = "";
    private String zoneName = "";
    private String roleVipLevel = "";
    private String skuType = "";
    private String orderSerial = "";

    public void startPurchase() {
    }

    /**
     * Reports "onPurchaseFinish|code" (0 is success).
     */
    public void notifyPurchaseFinish(String message, int code) {
        notifyGame("onPurchaseFinish", Integer.toString(code));
    }

    public void notifyPurchaseCancel() {
        notifyGame("onPurchaseCancel", "");
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }
}
