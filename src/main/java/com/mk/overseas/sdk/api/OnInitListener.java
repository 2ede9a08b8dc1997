/*
 * Init result callbacks, plus exitAppCallBack, which the deletion-complete screen's button fires.
 */
package com.mk.overseas.sdk.api;

public interface OnInitListener {
    void initSuccess();

    void initFail();

    void exitAppCallBack();
}
