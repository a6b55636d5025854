package com.seltezo.sdk.domain;

/**
 * A payment that succeeded: the amount charged and the game's attach text.
 */
public class PaymentCallbackInfo {
	public int money;
	public String msg;
}
