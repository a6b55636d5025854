package com.seltezo.sdk.domain;

/**
 * The account that logged in, as the game is told of it.
 */
public class LogincallBack {
	public String username;
	/** The server's ptbkey of the session. */
	public String memkey;
	public String sign;
	/** Login time in seconds, as the server sends it. */
	public long logintime;
}
