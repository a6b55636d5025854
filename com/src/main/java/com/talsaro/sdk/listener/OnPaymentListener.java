package com.talsaro.sdk.listener;

public interface OnPaymentListener {

	void onPaySuccess(PaymentResult paymentResult);

	/** code and message of the failure, and the amount of the payment. */
	void onPayFailure(int code, String msg, String money);
}
