/*
 * Logs the player in with the channel's credentials and copies the platform's reply into the
 * UserInfo model. getParames adds channel_id, utoken and the whole model, serialized as user_info,
 * to the base parameters. When the network is up, dowork posts these through a NetTask to getUrl.
 * On code 200, player_id, player_token, agent and is_reg are copied from the reply's data object
 * into the model, and that same model is handed to onInitSuccess. Other codes and a null response
 * go to onInitFail, and the no-network path matches the logout request.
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

public class NetUtils extends NetModel<UserInfo, UserInfo, NetResultCode>{
	@Override
	public boolean dowork(final Context context, final NetCallBack<UserInfo, NetResultCode> callback) {
		if(NetworkImpl.isNetWorkConneted(context)){
			new NetTask(){
				@Override
				protected void onPostExecute(JSONObject result) {
					if(JsonUtil.isNull(result)){
						if(callback != null)
							callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
					}else{
						Logger.msg("login返回参数：" + result.toString());
						// A missing code reads as 0, so it counts as a failure.
						int code = result.optInt("code", 0);
						if(code == 200){
							JSONObject jsonObject = result.optJSONObject("data");
							// optString yields "" for a missing key, so an absent field overwrites
							// the stored value with an empty string, not null.
							model.setPlayer_id(jsonObject.optString("player_id"));
							model.setPlayer_token(jsonObject.optString("player_token"));
							model.setAgent(jsonObject.optString("agent"));
							model.setIs_reg(jsonObject.optString("is_reg"));	//是否已经统计过绑定角色，0：否，1：是
							// The callback receives the same mutable model object, not a copy, so
							// later changes to the model are visible to it.
							if(callback != null)
								callback.onInitSuccess(model);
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
		return true;
	}

	@Override
	public JSONObject getParames(Context context) {
		JSONObject jsonObject = null;
		try {
			jsonObject = super.getParames(context);
			jsonObject.put("channel_id", model.getChannel_id());
			jsonObject.put("utoken", model.getChannelToken());
			// user_info nests the full model, so the channel token is sent twice: once at top
			// level as utoken and once inside under the key uToken.
			jsonObject.put("user_info", model.toJson());
			Logger.msg("login请求参数：" + jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			// On JSONException the caller receives null rather than a partial object.
			jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	public String getUrl() {
		return Constant.URL_LOGIN;
	}

	@Override
	public String name() {
		return "login";
	}

}
