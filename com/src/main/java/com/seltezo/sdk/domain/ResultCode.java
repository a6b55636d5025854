package com.seltezo.sdk.domain;

import org.json.JSONObject;

/**
 * A reply of the seltezo server. Every reply carries code (1 success) and msg; data holds the
 * reply's value (a balance, a pay page, a notice). The account replies add username, password,
 * ptbkey, logintime, sign and certificate (0 no real-name check, 1 forced, other encouraged), and
 * the order replies the orderid.
 */
public class ResultCode {
	public int code;
	public String msg;
	public String data;
	public String username;
	public String password;
	public String ptbkey;
	public String sign;
	public long logintime;
	public int certificate;
	public String orderid;

	private void parse(JSONObject json) {
		code = json.optInt("code");
		msg = json.optString("msg");
		data = json.optString("data");
	}

	/** login, register, switch login and register, third-party login. */
	public void regJson(JSONObject json) {
		parse(json);
		username = json.optString("username");
		password = json.optString("password");
		ptbkey = json.optString("ptbkey");
		sign = json.optString("sign");
		logintime = json.optLong("logintime");
		certificate = json.optInt("certificate");
	}

	/** One-key register: the user name (and password) the server made. */
	public void oneregJson(JSONObject json) {
		parse(json);
		username = json.optString("username");
		password = json.optString("password");
	}

	/** Guest login answers as a login does. */
	public void visitorJson(JSONObject json) {
		regJson(json);
	}

	public void loginoutJson(JSONObject json) {
		parse(json);
	}

	/** Alipay order: data is the pay page, orderid the order. */
	public void parseAlipayJson(JSONObject json) {
		parse(json);
		orderid = json.optString("orderid");
	}

	public void parseTTBJson(JSONObject json) {
		parse(json);
	}

	/** Platform coin balance: code 1 with the balance in data, -2 for none. */
	public void parseTTBTwoJson(JSONObject json) {
		parse(json);
	}

	public void parseChannelVersion(JSONObject json) {
		parse(json);
	}

	public void parsePushContent(JSONObject json) {
		parse(json);
	}

	public void parseSDKNotice(JSONObject json) {
		parse(json);
	}

	/** code 1 when the user has a gift to take. */
	public void parseIsCanGetGift(JSONObject json) {
		parse(json);
	}

	public void parserRealNameVerify(JSONObject json) {
		parse(json);
	}

	public void parseGetVerifyCode(JSONObject json) {
		parse(json);
	}

	public void parseGameRoleInfo(JSONObject json) {
		parse(json);
	}
}
