/*
 * A dialog whose only content is a progress spinner. The window background is transparent, so only
 * the spinner shows over the screen.
 */
package com.mk.overseas.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request runs.
 */
public class MKLoadingDialog extends Dialog {

    public MKLoadingDialog(Context context) {
        super(context);
        // Back presses and outside taps cannot dismiss it, so whoever shows it must dismiss it
        // once the request ends.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // getWindow() is checked because it can be null.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
