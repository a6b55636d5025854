package com.talsaro.sdk.listener;

public interface OnSwitchAccountListener {

	void onSuccess(LoginResult loginresult);

	void onFailure(int code, String msg);

	void onCancel();
}
