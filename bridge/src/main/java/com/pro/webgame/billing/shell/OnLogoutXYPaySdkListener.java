package com.pro.webgame.billing.shell;

/** Receives the bridge manager's logout result. */
public interface OnLogoutXYPaySdkListener {
    void logoutSuccess(String code, String message);

    void logoutError(String code, String message);
}
