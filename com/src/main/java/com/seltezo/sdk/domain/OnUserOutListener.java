package com.seltezo.sdk.domain;

public interface OnUserOutListener {
	public void useroutSuccess(int code, String msg);

	public void useroutFail(int code, String error);
}
