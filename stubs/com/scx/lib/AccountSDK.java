// Stand-in for the scx game framework's AccountSDK: the account adapter base. It keeps the account
// id the adapter reports (session id and exit window are taken and dropped) and passes each notify
// call to the game.
package com.scx.lib;

public abstract class AccountSDK extends BaseSDK {
    private String accountId = "";

    public void login() {
    }

    public void logout() {
    }

    public void bindingAccount() {
    }

    public void gotoUserCetner() {
    }

    public void useSDKExitWindow() {
    }

    public void applicationExit() {
    }

    /**
     * The game reads the account id that the adapter reported.
     */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSessionId(String sessionId) {
    }

    public void setHasExitWindow(boolean hasExitWindow) {
    }

    /**
     * Reports "onLoginFinished|code" (0 is success).
     */
    public void notifyLoginFinished(String message, int code) {
        notifyGame("onLoginFinished", Integer.toString(code));
    }

    public void notifyLogoutFinished() {
        notifyGame("onLogoutFinished", "");
    }

    public void notifyOtherBindError(String message) {
        notifyGame("onOtherBindError", message);
    }
}
