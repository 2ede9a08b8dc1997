// Stand-in for the U8 channel layer's U8InitListener: the results the channel reports to the game.
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {
    void onInitResult(int result, String message);

    void onLoginResult(int result, UToken token);

    void onSwitchAccount(UToken token);

    void onLogout();

    void onPayResult(int result, String message);

    void onProductQueryResult(List<ProductQueryResult> results);

    void onBindAccountResult(int result, String message);

    void onShareResult(int result, String message);
}
