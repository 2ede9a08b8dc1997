/*
 * Login callbacks: success with account and visitor flag, failure, account switch, and bind type.
 */
package com.mk.overseas.sdk.api;

public interface OnLoginStateListener {
    void loginSuccess(String account, Boolean isVisitor);

    void loginFail();

    void switchLoginSuccess(String account);

    void bindSuccess(int type);
}
