package com.talsaro.sdk.listener;

/**
 * A channel login's account: user name, channel token (memkey), login time and sign.
 */
public class LoginResult {
	public String username;
	public String memkey;
	public long logintime;
	public String sign;
}
