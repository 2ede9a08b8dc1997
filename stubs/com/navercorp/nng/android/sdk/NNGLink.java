// Stand-in for the community service SDK's NNGLink: instead of opening the community pages, each
// call writes what it was asked to open to the log (tag "NNGLink").
package com.navercorp.nng.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class NNGLink {
    private static final String TAG = "NNGLink";

    private NNGLink() {
    }

    public static void initModule(Context context, String cafeId, String clientId, String clientSecret) {
        Log.i(TAG, "initModule cafeId=" + cafeId + " clientId=" + clientId);
    }

    public static void startHome(Activity activity) {
        Log.i(TAG, "startHome");
    }

    public static void startSorry(Activity activity) {
        Log.i(TAG, "startSorry");
    }

    public static void startBoard(Activity activity, int boardId) {
        Log.i(TAG, "startBoard " + boardId);
    }
}
