package com.seltezo.sdk.domain;

/**
 * Result of a real-name verification: the server's code (1 verified) and message.
 */
public interface OnVerifyListener {
	public void onVerifyResult(int code, String msg);
}
