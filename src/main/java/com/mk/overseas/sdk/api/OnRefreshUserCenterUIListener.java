/*
 * refreshUI callback with an int type; the deletion flow passes 1 after deleting.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshUserCenterUIListener {
    void refreshUI(int type);
}
