package com.seltezo.sdk.domain;

public interface OnPaymentListener {
	public void paymentSuccess(PaymentCallbackInfo info);

	public void paymentError(PaymentErrorMsg msg);
}
