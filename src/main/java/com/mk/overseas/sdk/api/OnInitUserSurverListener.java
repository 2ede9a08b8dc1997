/*
 * Callback that receives one boxed Boolean flag through initUserSurver.
 */
package com.mk.overseas.sdk.api;

public interface OnInitUserSurverListener {
    void initUserSurver(Boolean open);
}
