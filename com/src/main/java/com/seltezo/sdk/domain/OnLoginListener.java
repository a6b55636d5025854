package com.seltezo.sdk.domain;

public interface OnLoginListener {
	public void loginSuccess(LogincallBack back);

	public void loginError(LoginErrorMsg msg);
}
