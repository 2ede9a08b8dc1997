// Stand-in for Google sign-in's GoogleSignInClient. getSignInIntent() returns a plain Intent
// (action GoogleSignIn.ACTION_SIGN_IN) standing for the outside sign-in screen: the caller starts
// it for a result; no app answers it, and under Robolectric starting it does nothing. signOut()
// completes at once (nothing is kept between sign-ins).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
