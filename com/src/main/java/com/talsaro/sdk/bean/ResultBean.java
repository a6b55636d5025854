/*
 * Holds the parsed result of a JSON response. Each parser method reads one response string and
 * fills the shared public fields: code, possibly msg, and one of loginJson, paymentJson or data.
 * Other fields keep their earlier values. Parse errors are printed and swallowed, so the fields
 * may be left from an earlier parse or only partly filled.
 */
package com.talsaro.sdk.bean;

import com.talsaro.sdk.utils.SyLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultBean {
	public int code;/* 请求结果码 */
	public String msg;/* 请求结果描述 */
	public JSONObject loginJson;
	public JSONObject paymentJson;
	public JSONObject data;

	public void parserXiaoQiLoginExtraInfo(String jsonstring) {
		try {
			JSONObject json = new JSONObject(jsonstring);
			// A missing or null status becomes 0, so a 0 code does not prove that the response
			// carried a status.
			code = json.isNull("status") ? 0 : json.getInt("status");
			msg = json.isNull("msg") ? "" : json.getString("msg");
			loginJson = new JSONObject();
			// getJSONObject throws if result is absent or not an object. In that case code and msg
			// are already set, and loginJson stays the empty object from the line above.
			loginJson = json.getJSONObject("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parserPaymentExtraInfo(String jsonstring) {
		try {
			JSONObject json = new JSONObject(jsonstring);
			code = json.isNull("status") ? 0 : json.getInt("status");
			msg = json.isNull("msg") ? "" : json.getString("msg");
			paymentJson = new JSONObject();
			paymentJson = json.getJSONObject("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parserRoleTimeInfo(String jsonstring) {
		try {
			JSONObject json = new JSONObject(jsonstring);
			// Unlike the other parsers, a missing status becomes -1 here, and msg is left
			// untouched.
			code = json.isNull("status") ? -1 : json.getInt("status");
			data = new JSONObject();
			data = json.getJSONObject("data");
			SyLogUtil.i(data.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void parserXiaoQiPaySign(String jsonstring) {
		try {
			JSONObject json = new JSONObject(jsonstring);
			code = json.isNull("status") ? 0 : json.getInt("status");
			msg = json.isNull("msg") ? "" : json.getString("msg");
			data = new JSONObject();
			data = json.getJSONObject("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "ResultBean [code=" + code + ", msg=" + msg + ", loginJson="
				+ loginJson + ", paymentJson=" + paymentJson + ", data=" + data
				+ "]";
	}

}
