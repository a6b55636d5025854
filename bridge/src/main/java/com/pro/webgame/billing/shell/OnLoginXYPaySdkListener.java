package com.pro.webgame.billing.shell;

/**
 * Receives the bridge manager's login results (message 102). handleSDKMessage gets the channel's
 * own requests (arg1 2), such as code "10001", which asks the game to log out.
 */
public interface OnLoginXYPaySdkListener {
    void loginSuccess(String code, String message);

    void loginError(String code, String message);

    void handleSDKMessage(String code, String message);
}
