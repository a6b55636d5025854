package com.talsaro.sdk.listener;

public interface OnExitListener {

	void onSuccess();

	void onFailure();
}
