package com.mk.overseas.sdk.http;

import android.app.Activity;
import android.content.Context;

import com.mk.overseas.sdk.ui.MKLoadingDialog;

/**
 * A response handler that shows the loading dialog from the start of the request to its finish.
 */
public class MKLoadingHandler extends MKAsyncHttpResponseHandler {

    private final Context context;
    private MKLoadingDialog dialog;

    public MKLoadingHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new MKLoadingDialog(context);
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
