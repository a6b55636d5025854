package com.seltezo.sdk.domain;

import com.seltezo.sdk.YTAppService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account and the device it plays on. The request bodies use the same one-letter keys as the
 * switch-register body (RegisterView.buildJson): b device, c gameid, d imeil, e agent, f appid,
 * g user name, h password, i deviceinfo, j register type, k verification code.
 */
public class UserInfo {
	public String imeil;
	public String deviceinfo;
	public String agent;
	public String username;
	public String password;
	public String verificationCode;
	public String registerType;
	public String device;

	/** Body of the one-key register: the device alone. */
	public JSONObject deviceInfoToJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("b", device);
			json.put("c", YTAppService.gameid);
			json.put("d", imeil);
			json.put("e", agent);
			json.put("f", YTAppService.appid);
			json.put("i", deviceinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** Body of the register and of the login: the device and the account. */
	public JSONObject buildJson() {
		JSONObject json = deviceInfoToJson();
		try {
			json.put("g", username == null ? null : username.toLowerCase());
			json.put("h", password);
			json.put("j", registerType);
			json.put("k", verificationCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** Body of the logout: a the user name, with the device. */
	public JSONObject outInfoToJson() {
		JSONObject json = deviceInfoToJson();
		try {
			json.put("a", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
