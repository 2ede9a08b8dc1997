// Stand-in for the Facebook SDK's LoginManager. The sign-in screen is the outside part: this
// class shows none of its own. logInWithReadPermissions starts the Intent that stands for that
// screen (action "com.facebook.login.LOGIN") for the result CallbackManagerImpl.LOGIN_REQUEST_CODE
// (64206); no app answers it, and under Robolectric starting it does nothing. The screen's answer
// is the activity result (a try supplies it with Robolectric's receiveResult), which the activity
// passes to CallbackManager.onActivityResult, which reports to the registered FacebookCallback:
// - an extra "error" (String message)            -> onError(FacebookException(message))
// - result code RESULT_CANCELED                  -> onCancel()
// - RESULT_OK with extras "user_id" and "token"  -> onSuccess(LoginResult with that AccessToken)
// - RESULT_OK without them                       -> onError
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                deliver(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.login.LOGIN"), CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    /** Nothing is kept between sign-ins, so there is nothing to clear. */
    public void logOut() {
    }

    private static void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            callback.onError(new FacebookException(error));
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != Activity.RESULT_OK || userId == null || token == null) {
            callback.onError(new FacebookException("sign-in result without user_id and token"));
            return;
        }
        callback.onSuccess(new LoginResult(new AccessToken(token, userId)));
    }
}
