/*
 * Another no-argument refreshUI callback, kept as a separate interface type.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshEmailBindAccountUIListener {
    void refreshUI();
}
