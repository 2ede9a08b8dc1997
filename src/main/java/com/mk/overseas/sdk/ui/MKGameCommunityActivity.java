/*
 * Builds a grid of the SDK's community names. Each name is paired with a drawable looked up as
 * "mk_community_" plus the name, and the icon array and name array share one index order.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKGameCommunityAdapter;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;

/**
 * A grid of the open communities from the settings, each with the icon mk_community_<name>.
 */
public class MKGameCommunityActivity extends MKBaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity"));
        mContext = this;
        findViews();
    }

    private void findViews() {
        findViewById(MKResourceUtil.getId(mContext, "mk_close_img")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close() in MKBaseActivity does nothing but finish this screen.
                close();
            }
        });
        ArrayList<String> gameCommList = MKOverseasSDK.getInstance().getGameCommList();
        // The icon array has one slot per name, so an empty list gives an empty grid.
        int[] imgs = new int[gameCommList.size()];
        for (int i = 0; i < gameCommList.size(); i++) {
            imgs[i] = MKResourceUtil.getDrawable(mContext, "mk_community_" + gameCommList.get(i));
        }
        // toArray keeps list order, so strList[i] names the icon in imgs[i].
        String[] strList = gameCommList.toArray(new String[0]);
        ((GridView) findViewById(MKResourceUtil.getId(mContext, "mk_game_community_gv"))).setAdapter(new MKGameCommunityAdapter(mContext, imgs, strList));
    }
}
