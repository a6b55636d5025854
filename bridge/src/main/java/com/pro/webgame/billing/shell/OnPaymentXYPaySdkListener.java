package com.pro.webgame.billing.shell;

/** Receives the bridge manager's pay result (message 104). */
public interface OnPaymentXYPaySdkListener {
    void paymentSuccess(String code, String message);

    void paymentError(String code, String message);
}
