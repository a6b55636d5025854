/*
 * Asks the platform server for the state of an order. getParames sends the player's id and token
 * with the order id held on the PayParams model, which NetUtil sets from the pay reply. dowork
 * posts this to the order-check URL and reports the outcome through the callback. Both success and
 * failure carry a NetResultCode built from the reply's code and msg.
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
 * @Description: 查询订单得网络请求类
 */

public class QueryNetUtils extends
	NetModel<PayParams, NetResultCode, NetResultCode> {

    @Override
    protected String getUrl() {
	return Constant.URL_QURERY_ORDER;
    }

    @Override
    public boolean dowork(final Context context,
	    final NetCallBack<NetResultCode, NetResultCode> callback) {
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
			Logger.msg("u8支付结果返回参数:" + result.toString());
			/**
			 * @Description: 解析 状态码code
			 */
			int code = result.optInt("code", 0);
			// Both 200 and 210 count as success and are passed through unchanged, so the caller
			// tells them apart by code. For example 210 arrives at onInitSuccess with code 210,
			// while 0 (code absent) or 500 goes to onInitFail.
			if (code != 200 && code != 210) {
			    if (callback != null) {
				callback.onInitFail(new NetResultBuild(code,
					result.optString("msg")).create());
			    }
			} else if (callback != null) {
			    callback.onInitSuccess(new NetResultBuild(code,
				    result.optString("msg")).create());
			}
		    }
		}
	    }.execute(context, getUrl(), getParames(context).toString(), true,
		    false, false, false);
	} else if (callback != null) {
	    callback.onInitFail(new NetResultBuild(-1, "请检查网络").create());
	} else {
	    // With no callback and no network, the user is told by toast and the dialog is closed; the
	    // call still returns true.
	    try {
		Util.showNetFailToast(context, "请检查网络", null);
		DialogUtil.dismissDialog();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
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
	     * @Description: 添加 order_id
	     */
	    jsonObject.put("order_id", model.getOrderId());
	} catch (JSONException e) {
	    // On JSONException the partly filled object is still sent.
	    e.printStackTrace();
	}
	Logger.msg("u8支付结果请求参数："+jsonObject.toString());
	return jsonObject;
    }

    @Override
    protected String name() {
	return "query";
    }
}
