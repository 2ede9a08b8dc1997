/*
 * Single no-argument refreshUI callback, used to redraw a screen.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshBindAccountUIListener {
    void refreshUI();
}
