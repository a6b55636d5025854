/*
 * Sends a logout request for the current player and reports the server's answer through a
 * callback. dowork checks connectivity, then runs a NetTask that posts the parameters from
 * getParames (base parameters plus the model's player_id and player_token) to getUrl. When the
 * task finishes, a null response becomes code -1, code 200 becomes success, and any other code
 * becomes failure carrying the server's msg. With no network, the failure goes to the callback,
 * or, if there is no callback, a toast is shown and the dialog is dismissed.
 */
package com.sdk.channel_douyouba.login;

import android.content.Context;

import com.ingcle.yfsdk.net.NetCallBack;
import com.ingcle.yfsdk.net.NetModel;
import com.ingcle.yfsdk.net.NetResultBuild;
import com.ingcle.yfsdk.net.NetResultCode;
import com.ingcle.yfsdk.net.NetTask;
import com.ingcle.yfsdk.net.NetworkImpl;
import com.ingcle.yfsdk.utils.DialogUtil;
import com.ingcle.yfsdk.utils.JsonUtil;
import com.sdk.channel_douyouba.model.UserInfo;
import com.sdk.channel_douyouba.util.Constant;
import com.sdk.channel_douyouba.util.Logger;
import com.sdk.channel_douyouba.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutNetUtils extends NetModel<UserInfo, NetResultCode, NetResultCode> {
	@Override
	public boolean dowork(final Context context, final NetCallBack<NetResultCode, NetResultCode> callback) {
		if(NetworkImpl.isNetWorkConneted(context)){
			new NetTask(){
				@Override
				protected void onPostExecute(JSONObject result) {
					if(JsonUtil.isNull(result)){
						if(callback != null)
							callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
					}else{
						Logger.msg("logout响应参数：" + result);
						// A missing or non-numeric code reads as 0, so such a response goes to the
						// failure branch with code 0.
						int code = result.optInt("code", 0);
						if(code == 200){
							if(callback != null)
								callback.onInitSuccess(new NetResultBuild(code, result.optString("msg")).create());
						}else {
							if(callback != null)
								callback.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
						}
					}
				}
			}.execute(context, getUrl(), getParames(context).toString(), true, false,false,false);
		}else{
			if(callback != null){
				callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
			}else {
				try {
					Util.showNetFailToast(context, "请检查网络", null);
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Returns true whether or not a request was sent; the real outcome arrives later through
		// the callback.
		return true;
	}

	@Override
	public JSONObject getParames(Context context) {
		JSONObject jsonObject = null;
		try {
			jsonObject = super.getParames(context);
			jsonObject.put("player_id", model.getPlayer_id());
			jsonObject.put("player_token", model.getPlayer_token());
			Logger.msg("logout请求参数：" + jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			// If any put fails, the method returns null rather than a partly filled object.
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	public String getUrl() {
		return Constant.URL_LOGOUT;
	}

	@Override
	public String name() {
		return "login";
	}

}
