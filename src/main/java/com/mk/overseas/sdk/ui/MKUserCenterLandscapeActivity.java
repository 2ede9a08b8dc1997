package com.mk.overseas.sdk.ui;

/**
 * The user center for landscape games: the same screen in a wider layout.
 */
public class MKUserCenterLandscapeActivity extends MKUserCenterActivity {

    @Override
    protected String getLayoutName() {
        return "mk_user_center_landscape_activity";
    }
}
