package com.mk.overseas.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * The base of the SDK's screens: it joins and leaves the stack of open screens and takes the
 * game's orientation. hide() keeps a screen alive but out of sight while the next screen is on
 * top; it shows again when it comes back to the front. enableWhenFilled keeps a button grey and
 * disabled until every field holds text.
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
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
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

    protected void enableWhenFilled(final Button button, final EditText... fields) {
        button.setEnabled(false);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean filled = true;
                for (EditText field : fields) {
                    filled &= field.length() > 0;
                }
                button.setEnabled(filled);
                button.setBackgroundResource(MKResourceUtil.getDrawable(filled ? "mk_editor_btn_shape" : "mk_editor_grey_btn_shape"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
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
