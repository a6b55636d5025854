package com.talsaro.sdk.listener;

public interface OnLoginListener {

	void onLoginSuccess(LoginResult result);

	void onLoginFailure(int code, String msg);
}
