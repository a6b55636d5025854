package com.seltezo.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.sdk.utils.SyLogUtil;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MResource;

/**
 * 支付宝支付: places the order (alipay2server) with the extras ChargeActivity gives, shows the
 * order (the reply's orderid and data, the order text the Alipay app pays), and when the user is
 * done (完成 or back) asks the server whether the order is paid (queryOrder.php). The answer goes back to ChargeActivity as the extra "resultCode",
 * "success" when paid.
 */
public class AlipayActivity extends Activity {
	private TextView tv_order;
	private boolean isChecking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "sysdk_sdk_alipay"));
		((TextView) findViewById(MResource.getIdByName(this, "id", "tv_charge_title"))).setText("支付宝支付");
		findViewById(MResource.getIdByName(this, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkOrder();
			}
		});
		tv_order = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_order"));
		YTAppService.orderId = null;
		final Intent intent = getIntent();
		DialogUtil.showDialog(this, "正在创建订单...");
		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				try {
					return GetDataImpl.getInstance(AlipayActivity.this).alipay2server("alipay",
							intent.getDoubleExtra("money", 0), YTAppService.dm.imeil, YTAppService.appid,
							intent.getStringExtra("rolename"), intent.getStringExtra("rolelevel"),
							YTAppService.agentid, YTAppService.userinfo.username,
							intent.getStringExtra("roleid"), intent.getStringExtra("serverid"),
							YTAppService.gameid, intent.getStringExtra("productname"),
							intent.getStringExtra("productdesc"), intent.getStringExtra("attach"),
							intent.getStringExtra("fcallbackurl"),
							String.valueOf(intent.getSerializableExtra("omoney")),
							intent.getIntExtra("useDycoin", 0));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null && result.code == 1) {
					YTAppService.orderId = result.orderid;
					SyLogUtil.i("支付宝订单:" + result.orderid);
					tv_order.setText("订单号：" + result.orderid + "\n" + result.data);
				} else {
					Toast.makeText(AlipayActivity.this, result == null || TextUtils.isEmpty(result.msg) ? "网络超时,请重试！" : result.msg, Toast.LENGTH_SHORT).show();
					finishWith(false);
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		checkOrder();
	}

	private void checkOrder() {
		final String orderId = YTAppService.orderId;
		if (orderId == null) {
			finishWith(false);
			return;
		}
		if (isChecking) {
			return;
		}
		isChecking = true;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return GetDataImpl.getInstance(AlipayActivity.this).queryWXPayOrder(YTAppService.appid, orderId);
				} catch (Exception e) {
					e.printStackTrace();
					return "网络超时,请重试！";
				}
			}

			@Override
			protected void onPostExecute(String message) {
				isChecking = false;
				SyLogUtil.i("支付宝支付结果:" + (message == null ? "已支付" : message));
				finishWith(message == null);
			}
		}.execute();
	}

	private void finishWith(boolean paid) {
		Intent data = new Intent();
		data.putExtra("resultCode", paid ? "success" : "fail");
		setResult(RESULT_OK, data);
		finish();
	}
}
