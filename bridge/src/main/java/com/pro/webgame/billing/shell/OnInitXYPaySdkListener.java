package com.pro.webgame.billing.shell;

/** Receives the bridge manager's init result (message 101). */
public interface OnInitXYPaySdkListener {
    void initSuccess(String code, String message);

    void initError(String code, String message);
}
