package com.pro.webgame.billing.shell;

/** Receives the bridge manager's role-info result. */
public interface OnSetUsrInfoXYPaySdkListener {
    void setUsrInfoSuccess();

    void setUsrInfoFail(String message);
}
