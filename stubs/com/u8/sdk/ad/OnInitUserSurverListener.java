// Stand-in for the U8 channel layer's OnInitUserSurverListener: whether a survey is open.
package com.u8.sdk.ad;

public interface OnInitUserSurverListener {
    void initUserSurver(Boolean open);
}
