package com.seltezo.sdk.domain;

/**
 * A payment that failed or was cancelled.
 */
public class PaymentErrorMsg {
	public int code;
	public int money;
	public String msg;
}
