/*
 * A third no-argument refreshUI callback with its own interface type.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshPhoneCodeUIListener {
    void refreshUI();
}
