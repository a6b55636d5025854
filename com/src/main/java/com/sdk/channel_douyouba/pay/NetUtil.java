/*
 * Places a payment order with the platform server. dowork builds the body through getParames,
 * which adds the player's id and token from UserInfo and the model's pay and role JSON to the base
 * parameters. It posts that body in a NetTask to the pay URL and parses the reply when the task
 * completes. A successful reply's order id is written back into the PayParams model, where
 * QueryNetUtils reads it for the order query.
 */
package com.sdk.channel_douyouba.pay;

import android.content.Context;

import com.ingcle.yfsdk.PayParams;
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

/**
 * @Description: 支付 网络请求类
 */

public class NetUtil extends
	NetModel<PayParams, PayParams, NetResultCode> {

    @Override
    public String getUrl() {
	return Constant.URL_PAY;
    }

    @Override
    public boolean dowork(final Context context,
	    final NetCallBack<PayParams, NetResultCode> callback) {

	/**
	 * @Description: 进行网络请求
	 */
	if (NetworkImpl.isNetWorkConneted(context)) {
	    new NetTask() {
		@Override
		protected void onPostExecute(JSONObject result) {
		    if (JsonUtil.isNull(result)) {
			if (callback != null) {
			    callback.onInitFail(new NetResultBuild(-1, "网络异常")
				    .create());
			}
		    } else {
			Logger.msg("u8支付返回参数:" + result.toString());
			/**
			 * @Description: 解析 状态码code
			 */
			int code = result.optInt("code", 0);
			// A missing code parses as 0 and falls to the failure branch with the server's msg;
			// for example code 500 reaches onInitFail(500, msg).
			if (code == 200) {
			    // The order id is stored on the model even when no callback is set; a 200 reply
			    // without order_id fails with code 5.
			    String orderId = result.optJSONObject("data")
				    .optString("order_id", null);
			    model.setOrderId(orderId);
			    if (callback == null) {
				return;
			    } else if (orderId == null) {
				callback.onInitFail(new NetResultBuild(5, "下单失败")
					.create());
			    } else {
				callback.onInitSuccess(model);
			    }
			} else if (callback != null) {
			    callback.onInitFail(new NetResultBuild(code,
				    result.optString("msg")).create());
			}
		    }
		}
	    }.execute(context, getUrl(), getParames(context).toString(), true,
		    false, false, false);
	} else if (callback != null) {
	    callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
	} else {
	    // With no callback there is no one to notify, so the user gets a toast and the framework
	    // dialog is dismissed.
	    try {
		Util.showNetFailToast(context, "请检查网络", null);
		DialogUtil.dismissDialog();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	// Returns true on every path; the outcome is reported only through the callback.
	return true;
    }

    @Override
    public JSONObject getParames(Context context) {
	JSONObject jsonObject = super.getParames(context);
	try {

	    /**
	     * @Description: 添加 player_id
	     */
	    jsonObject.put("player_id", UserInfo.getInstance()
		    .getPlayer_id());
	    
	    /**
	     * @Description: 添加 player_token
	     */
	    jsonObject.put("player_token", UserInfo.getInstance()
		    .getPlayer_token());
	    
	    /**
	     * @Description: 添加 payjson
	     */
	    jsonObject.put("pay", model.toPayJson());
	    
	    /**
	     * @Description: 添加 rolejson
	     */
	    jsonObject.put("role", model.toRoleJson());
	} catch (JSONException e) {
	    // A JSONException is only printed, so the body may lack the fields after the one that
	    // failed.
	    e.printStackTrace();
	}
	Logger.msg("u8支付请求参数："+jsonObject.toString());
	return jsonObject;
    }

    @Override
    public String name() {
	return "pay";
    }
}
