/*
 * Callback pair: getTimeSuccess with the time as a String, or getTimeFail.
 */
package com.mk.overseas.sdk.api;

public interface OnTimeListener {
    void getTimeSuccess(String time);

    void getTimeFail();
}
