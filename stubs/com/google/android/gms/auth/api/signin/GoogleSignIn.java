// Stand-in for Google sign-in's GoogleSignIn. The sign-in screen is the outside part: the caller
// starts GoogleSignInClient.getSignInIntent() for a result, and the data Intent of that result (a
// try supplies it with Robolectric's receiveResult) goes to getSignedInAccountFromIntent, which
// returns a completed Task:
// - extra "error" (String message)         -> fails with ApiException, status 12500 (sign-in failed)
// - extras "id" and "idToken" (Strings)     -> succeeds with that GoogleSignInAccount
// - no data, or no "id" (a cancelled screen) -> fails with ApiException, status 12501 (cancelled)
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    static final int SIGN_IN_FAILED = 12500;
    static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            return Tasks.forException(new ApiException(SIGN_IN_FAILED, error));
        }
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(id, data.getStringExtra("idToken")));
    }
}
