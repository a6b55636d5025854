package com.talsaro.sdk.listener;

public interface OnUserLogoutListener {

	void onLogoutSuccess(int code, String msg);

	void onLogoutFailure(int code, String msg);
}
