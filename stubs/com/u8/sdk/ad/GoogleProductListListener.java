// Stand-in for the U8 channel layer's GoogleProductListListener: the store's product list.
package com.u8.sdk.ad;

public interface GoogleProductListListener {
    void onGoogleProductList(String productList);
}
