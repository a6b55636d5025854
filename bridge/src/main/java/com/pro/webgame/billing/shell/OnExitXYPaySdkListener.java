package com.pro.webgame.billing.shell;

/** Receives the bridge manager's exit result (message 107). */
public interface OnExitXYPaySdkListener {
    void exitXYPaySdk(String message);
}
