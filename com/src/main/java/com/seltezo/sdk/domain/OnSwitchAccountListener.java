package com.seltezo.sdk.domain;

public interface OnSwitchAccountListener {
	public void switchSuccess(LogincallBack back);

	public void switchFailed(int code, String msg);

	public void switchCancel();
}
