// Stand-in for the U8 channel layer's UToken: the account a channel login gave.
package com.u8.sdk.verify;

public class UToken {
    private final int userID;
    private final String sdkUserID;
    private final String token;

    public UToken(int userID, String sdkUserID, String token) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }
}
