// Stand-in for the Facebook SDK's CallbackManager: the activity hands its onActivityResult to it,
// and it passes a sign-in result to the callback that LoginManager.registerCallback registered.
// See com.facebook.login.LoginManager for the result Intent it reads.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Returns true when the request code belongs to a registered callback (then it is told). */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
