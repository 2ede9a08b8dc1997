package com.mk.overseas.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mk.overseas.sdk.util.MKActivityManager;

/**
 * The base of the SDK's screens: it joins and leaves the stack of open screens. hide() keeps a
 * screen alive but out of sight while the next screen is on top; it shows again when it comes
 * back to the front.
 */
public class MKBaseActivity extends Activity {

    protected String TAG = getClass().getSimpleName();

    private boolean hidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MKActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hidden) {
            hidden = false;
            getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        hidden = true;
        getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }

    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        MKActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
