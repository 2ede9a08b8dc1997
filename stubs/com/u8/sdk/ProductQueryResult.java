// Stand-in for the U8 channel layer's ProductQueryResult: one product of a store query.
package com.u8.sdk;

public class ProductQueryResult {
    private final String productID;
    private final String productName;
    private final String currency;
    private final double price;

    public ProductQueryResult(String productID, String productName, String currency, double price) {
        this.productID = productID;
        this.productName = productName;
        this.currency = currency;
        this.price = price;
    }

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
