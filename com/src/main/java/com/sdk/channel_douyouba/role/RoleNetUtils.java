/*
 * Uploads the current role's data to the platform server. dowork builds the body through
 * getParames from the RoleParams JSON plus the player's token and id, and posts it to the
 * role-update URL. Code 200 is reported as success; any other code, or an empty reply, is reported
 * as failure through the callback. Unlike the pay requests, it sends without first checking
 * connectivity and has no fallback toast.
 */
package com.sdk.channel_douyouba.role;

import android.content.Context;

import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.net.NetCallBack;
import com.ingcle.yfsdk.net.NetModel;
import com.ingcle.yfsdk.net.NetResultBuild;
import com.ingcle.yfsdk.net.NetResultCode;
import com.ingcle.yfsdk.net.NetTask;
import com.ingcle.yfsdk.utils.JsonUtil;
import com.sdk.channel_douyouba.model.UserInfo;
import com.sdk.channel_douyouba.util.Constant;
import com.sdk.channel_douyouba.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 修改角色信息 网络请求
 */
public class RoleNetUtils extends
	NetModel<RoleParams, NetResultCode, NetResultCode> {
    /**
     * Sent as money only for data type 5; stays 0.0 unless setChargeMoney is called.
     */
    private double chargeMoney;

    @Override
    protected String getUrl() {
	return Constant.URL_ROLE_UPDATE;
    }

    @Override
    public boolean dowork(final Context context,
	    final NetCallBack<NetResultCode, NetResultCode> callback) {
	/**
	 * @Description: 进行网络请求
	 */
	NetTask task = new NetTask() {
	    @Override
	    protected void onPostExecute(JSONObject result) {
		if (JsonUtil.isNull(result)) {
		    if (callback != null) {
			callback.onInitFail(new NetResultBuild(-1, "网络异常")
				.create());
		    }
		} else {
		    Logger.msg("RoleUpdate响应参数：" + result.toString());
		    /**
		     * @Description: 解析 状态码code
		     */
		    int code = result.optInt("code", 0);
		    if (code == 200) {
			if (callback != null) {
			    String msg = result.optString("msg");
			    callback.onInitSuccess(new NetResultBuild(code, msg)
				    .create());
			}
		    } else {
			if (callback != null) {
			    callback.onInitFail(new NetResultBuild(code,
				    result.optString("msg")).create());
			}
		    }
		}
	    }
	};
	// getParames runs here, synchronously, so setChargeMoney must come before dowork for the
	// amount to be included.
	task.execute(context, getUrl(), getParames(context).toString(), true,
		false, false, false);
	return true;
    }

    @Override
    protected JSONObject getParames(Context context) {
	JSONObject jsonObject = super.getParames(context);
	try {
	    jsonObject.put("role", model.toJson());
	    jsonObject
		    .put("player_token", UserInfo.getInstance()
			    .getPlayer_token());
	    jsonObject
		    .put("player_id", UserInfo.getInstance().getPlayer_id());
	    // For any other data type the money field is left out entirely.
	    if (model.getDataType() == 5) {
		jsonObject.put("money", chargeMoney);
	    }
	    Logger.msg("RoleUpdate请求参数：" + jsonObject.toString());
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return jsonObject;
    }

    @Override
    protected String name() {
	return "updateRoleInfo";
    }

    public void setChargeMoney(double chargeMoney) {
	this.chargeMoney = chargeMoney;
    }
}
