package com.seltezo.sdk.domain;

/**
 * Why a login did not succeed: the server's code and message, or code 0 when the user cancelled.
 */
public class LoginErrorMsg {
	public int code;
	public String msg;

	public LoginErrorMsg(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
