package com.talsaro.sdk.listener;

/**
 * A payment's amount and message.
 */
public class PaymentResult {
	public String money;
	public String msg;
}
