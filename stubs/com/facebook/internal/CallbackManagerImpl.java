// Stand-in for the Facebook SDK's CallbackManagerImpl: keeps the sign-in callback and hands it
// the activity result of LOGIN_REQUEST_CODE (0xface = 64206, the code the real SDK's login screen
// is started with).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private Callback callback;

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == LOGIN_REQUEST_CODE && callback.onActivityResult(resultCode, data);
    }
}
