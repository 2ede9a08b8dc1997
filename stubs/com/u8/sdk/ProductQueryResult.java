// Stand-in for the U8 channel layer's ProductQueryResult: one product of a store query. The
// stand-in runs no store query, so nothing here makes one.
package com.u8.sdk;

public class ProductQueryResult {
    private String productID;
    private String productName;
    private String currency;
    private double price;

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getCurrency() {
        return currency;
    }

    public double getPrice() {
        return price;
    }
}
