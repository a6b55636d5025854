/*
 * Shows a charge screen, sized like a dialog, for the role, server, product and amount passed in
 * the launching intent, and lets the user pick a pay type and pay. onCreate first asks the server
 * for a discount. The pay button may pass through a real-name dialog (when the static certificate
 * is nonzero) before reaching gotoPay. gotoPay either starts AlipayActivity for a result or places
 * a wxpay order through startWXPay. Both routes end in onActivityResult, which reports to the
 * static paymentListener and finishes. The PAY enum holds per-type amounts that are used in place
 * of charge.remainMoney once a discount is found.
 */
package com.seltezo.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.sdk.utils.SyLogUtil;
import com.talsaro.sdk.widget.CertificateDialog;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.bean.WXbean;
import com.seltezo.sdk.domain.OnPaymentListener;
import com.seltezo.sdk.domain.PaymentCallbackInfo;
import com.seltezo.sdk.domain.PaymentErrorMsg;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.util.ActivityTaskManager;
import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.DimensionUtil;
import com.seltezo.sdk.util.FileUitl;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MResource;
import com.seltezo.sdk.util.Md5Util;
import com.seltezo.sdk.view.ChargeExplainView;
import com.seltezo.sdk.view.ChargeView;
import com.seltezo.sdk.view.NoticeDialog;
import com.seltezo.sdk.view.OrderSearchView;
import com.seltezo.sdk.view.kefuView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity {

	private ChargeView charge;
	/**
	 * Must be set before this activity starts, because the close button, back press and result
	 * handling all call it directly.
	 */
	public static OnPaymentListener paymentListener;
	private Context context;
	private Dialog mLoadDialog;
	private List<String> menus = new ArrayList<String>();
	private ChargeMenuSelectAdapter adapter;
	private PopupWindow popupWindow;
	private NoticeDialog mDialog;
	private String paytype;
	private String serverid;
	private String roleid;
	private String productname;
	private String productdesc;
	private String attach;
	private String fcallbackurl;
	private String mOrderId;
	/**
	 * Set only when the external pay app is launched; onRestart clears it and then asks for the
	 * order result.
	 */
	private boolean wxPaying;
	private String msg;
	private String sign;
	private int code;
	private int charge_money;
	private String rolename;
	private String rolelevel;
	/**
	 * Time in milliseconds of the last click that gotoPay accepted; it is the base for the
	 * one-second click throttle.
	 */
	private long lasttime;
	public static CertificateDialog cerDialog;
	/**
	 * A value of 0 lets the pay button go straight to gotoPay, and any other value shows the
	 * real-name dialog first; a successful verification resets it to 0 for the whole process.
	 */
	public static int certificate = 0;
	private Handler mHandler;
	/**
	 * Keeps ptbPayment from starting a second changeTTB request while one is still running;
	 * onPostExecute clears it.
	 */
	private boolean isPaying = false;
	
	/**
	 * Becomes true only when the discount query returns true; after that, pay amounts come from
	 * the PAY enum instead of charge.remainMoney.
	 */
	private boolean isDiscount = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindow();
		context = this;
		Intent intent = getIntent();
		roleid = intent.getStringExtra("roleid");
		rolename = intent.getStringExtra("rolename");
		rolelevel = intent.getStringExtra("rolelevel");
		serverid = intent.getStringExtra("serverid");
		// The charge amount falls back to 0 when the intent carries no "money" extra.
		charge_money = intent.getIntExtra("money", 0);
		productname = intent.getStringExtra("productname");
		productdesc = intent.getStringExtra("productdesc");
		fcallbackurl = intent.getStringExtra("fcallbackurl");
		attach = intent.getStringExtra("attach");
		// A missing or empty description is replaced with a fixed default label, so the order
		// requests never send an empty productdesc.
		if (productdesc == null || productdesc.contentEquals("")) {
			productdesc = "游戏商品";
		}

		// Registered under the key "ChargeActivity"; a successful ptbPayment removes it under the
		// same key.
		ActivityTaskManager.getInstance().putActivity("ChargeActivity", this);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		charge = new ChargeView(this, DialogUtil.isScreenOriatationPortrait(this));
		charge.setBackOnlist(onclick);
		// The charge view is the bottom of the view stack, and menu views are pushed above it.
		pushView2Stack(charge.getContentView());
		mHandler = new Handler();
		
		//查询打折信息
		queryDiscountedPrice(charge_money);
	}

	/**
	 * Shared by ChargeView and by every pushed menu view, so their close and back buttons all end
	 * up here; it dispatches on resource ids that MResource looks up by name.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == MResource.getIdByName(ChargeActivity.this, "id", "iv_close") || v.getId() == MResource.getIdByName(ChargeActivity.this, "id", "iv_back")) {
				// When isTop() is false, the press only pops the pushed view. When it is true, the
				// press pops the view and, unless ChargeView.ischarge is set, reports a cancel
				// with code -1 and the requested amount.
				if (!isTop()) {
					popViewFromStack();
				} else {
					popViewFromStack();
					if (!ChargeView.ischarge) {
						PaymentErrorMsg msg = new PaymentErrorMsg();
						msg.money = charge_money;
						msg.msg = "用户取消充值！";
						msg.code = -1;
						paymentListener.paymentError(msg);
					}
				}
			} else if (v.getId() == MResource.getIdByName(ChargeActivity.this, "id", "iv_ingame")) {
				// The menu is filled once with a single entry, so repeated taps never add
				// duplicates.
				if (menus.size() <= 0) {
					menus.add("充值记录");
				}
				showPopupWindow(v);
			} else if (v.getId() == MResource.getIdByName(ChargeActivity.this, "id", "btn_goto_pay")) {
				// charge.checkpay keeps the value "checkpay" until the user picks a pay type.
				paytype = charge.checkpay;
				if ("checkpay".equals(paytype)) {
					Toast.makeText(ChargeActivity.this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
				} else {
					if (certificate == 0) {
						gotoPay();
					} else {
						// On confirm, realNameVerify runs off the main thread with the current
						// Unix time in seconds. A code of 1 resets certificate, dismisses the
						// dialog and pays.
						cerDialog = new CertificateDialog(context, true, new CertificateDialog.OnCertificateListener() {

									@Override
									public void onConfirm(final String name, final String idcard) {
										SyLogUtil.i("提交实名认证");
										new AsyncTask<Void, Void, ResultCode>() {

											@Override
											protected ResultCode doInBackground(
													Void... params) {
												return GetDataImpl.getInstance(
														context)
														.realNameVerify(
																YTAppService.appid,
																YTAppService.userinfo.username,
																name,
																idcard,
																String.valueOf(System.currentTimeMillis() / 1000));
											}

											@SuppressLint("NewApi")
											@Override
											protected void onPostExecute(
													ResultCode result) {
												// A null result is handled as a failure, and the
												// charge view is shown again so the user can retry.
												if (result != null && result.code == 1) {
													certificate = 0;
													Toast.makeText(context,"恭喜你，实名认证成功!", Toast.LENGTH_SHORT).show();
													cerDialog.dismiss();
													gotoPay();
												} else {
													Toast.makeText(context,"实名认证失败,请重试!", Toast.LENGTH_SHORT).show();
													charge.setChargeViewVisible(true);
												}
											}
										}.execute();
									}

								});
						// Closing the dialog restores the hidden charge view and still pays unless
						// certificate is exactly 1.
						cerDialog.setOnDismissListener(new CertificateDialog.OnDismissListener() {

									@Override
									public void onClose() {
										charge.setChargeViewVisible(true);
										if (certificate != 1) {
											gotoPay();
										}
									}
								});
						cerDialog.show();
						charge.setChargeViewVisible(false);
					}
				}
			}
		}
	};

	/**
	 * 查询打折
	 * @param money
	 */
	private void queryDiscountedPrice(final int money){
		// The loading dialog stays up until the discount answer arrives in onPostExecute.
		DialogUtil.showDialog(this, "正在努力的加载...");
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return GetDataImpl.getInstance(getApplicationContext()).queryDiscountedPrice(charge_money, YTAppService.userinfo.username, YTAppService.gameid);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A false answer leaves isDiscount false, so gotoPay and startWXPay keep using
				// charge.remainMoney.
				if(result){
					charge.setDiscountPay(result);
					isDiscount = result;
				}
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	
	private void gotoPay() {
		// Clicks within 1000 ms of the last accepted one are rejected, and lasttime is left
		// unchanged. For example, if lasttime is 5000, a click at 5800 is refused (800 ≤ 1000) but
		// a click at 6001 passes.
		if (System.currentTimeMillis() - lasttime <= 1000) {
			Toast.makeText(ChargeActivity.this, "您点击频率太快，请休息1秒钟",Toast.LENGTH_SHORT).show();
		} else {
			lasttime = System.currentTimeMillis();
			if (paytype.equals("alipay")) {
				Intent intent = new Intent(ChargeActivity.this, AlipayActivity.class);
				intent.putExtra("roleid", roleid);
				intent.putExtra("rolename", rolename);
				intent.putExtra("rolelevel", rolelevel);
				// AlipayActivity receives the amount actually paid as "money" and the original
				// amount as "omoney". Its result returns to onActivityResult with request code 0.
				double mony = isDiscount ? PAY.ALIPAY.amount : charge.remainMoney;
				intent.putExtra("money", mony);// 实际支付金额
				intent.putExtra("omoney", Double.valueOf(charge_money));
				intent.putExtra("serverid", serverid);
				intent.putExtra("productname", productname);
				intent.putExtra("productdesc", productdesc);
				intent.putExtra("fcallbackurl", "");
				intent.putExtra("attach", attach);
				intent.putExtra("useDycoin", charge.useDycoin);
				startActivityForResult(intent, 0);
			} else if (paytype.equals("wxpay")) {
				startWXPay(roleid, charge_money);
			}
		}
	}

	private String getNewOrderInfo() throws UnsupportedEncodingException {
		// Keys are appended in a fixed order. appid and gameid go in raw, and every other value
		// goes in UTF-8 URL-encoded, or empty when missing. ptbPayment uses the MD5 of this string
		// as the sign, so changing the order or the encoding changes the signature.
		StringBuilder strbuilder = new StringBuilder();
		strbuilder.append("type=");
		strbuilder.append("ptb");
		strbuilder.append("&ttb=");
		strbuilder.append(charge_money);
		strbuilder.append("&imeil=");
		strbuilder.append(TextUtils.isEmpty(YTAppService.dm.imeil) ? "" : URLEncoder.encode(YTAppService.dm.imeil,"UTF-8"));
		strbuilder.append("&appid=");
		strbuilder.append(YTAppService.appid);
		strbuilder.append("&agent=");
		strbuilder.append(TextUtils.isEmpty(YTAppService.agentid) ? "" : URLEncoder.encode(YTAppService.agentid,"UTF-8"));
		strbuilder.append("&username=");
		strbuilder.append(TextUtils.isEmpty(YTAppService.userinfo.username) ? "" : URLEncoder.encode(YTAppService.userinfo.username,"UTF-8"));
		strbuilder.append("&roleid=");
		strbuilder.append(TextUtils.isEmpty(roleid) ? "" : URLEncoder.encode(roleid, "UTF-8"));
		strbuilder.append("&serverid=");
		strbuilder.append(TextUtils.isEmpty(serverid) ? "" : URLEncoder.encode(serverid, "UTF-8"));
		strbuilder.append("&gameid=");
		strbuilder.append(YTAppService.gameid);
		strbuilder.append("&productname=");
		strbuilder.append(TextUtils.isEmpty(productname) ? "" : URLEncoder.encode(productname, "UTF-8"));
		strbuilder.append("&productdesc=");
		strbuilder.append(TextUtils.isEmpty(productdesc) ? "" : URLEncoder.encode(productdesc, "UTF-8"));
		strbuilder.append("&attach=");
		strbuilder.append(TextUtils.isEmpty(attach) ? "" : URLEncoder.encode(attach, "UTF-8"));		
		strbuilder.append("&memkey=");
		strbuilder.append(TextUtils.isEmpty(YTAppService.ptbkey) ? "" : URLEncoder.encode(YTAppService.ptbkey, "UTF-8"));
		String urlInfo = new String(strbuilder);
		return urlInfo;
	}

	@Override
	public void onBackPressed() {
		// Unlike the close button, a back press always reports a cancel, even when
		// ChargeView.ischarge is set.
		PaymentErrorMsg msg = new PaymentErrorMsg();
		msg.money = charge_money;
		msg.msg = "用户取消充值！";
		msg.code = -1;
		paymentListener.paymentError(msg);
		this.finish();
		super.onBackPressed();
	}

	private void showPopupWindow(final View anchor) {
		// The adapter is reused across shows, but the popup and its list are inflated anew on
		// every call.
		if (adapter == null) {
			adapter = new ChargeMenuSelectAdapter();
		}
		View contentView = getLayoutInflater().inflate(MResource.getIdByName(this, "layout", "sysdk_ttw_menu_list"), null);
		ListView lv = (ListView) contentView.findViewById(MResource.getIdByName(this, "id", "lv_menu"));
		// The popup is 100dp wide and focusable, so a tap outside it closes it.
		popupWindow = new PopupWindow(contentView,DimensionUtil.dip2px(this, 100),ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The offset moves the popup left by its own width and then right by 10dp, so its right
		// edge sits 10dp right of the anchor's left edge. At density 2, the width is 200px and
		// xpos is -180.
		int xpos = -popupWindow.getWidth()		
		+ DimensionUtil.dip2px(this, 10);
		popupWindow.showAsDropDown(anchor, xpos, 0);

		lv.setCacheColorHint(0);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos,
					long id) {
				// The tapped label picks the view to push. Each pushed view gets the shared
				// onclick, so its back button pops it.
				String menuName = menus.get(pos);
				popupWindow.dismiss();
				if ("充值记录".equals(menuName)) {
					OrderSearchView orderSearchView = new OrderSearchView(
							ChargeActivity.this);
					pushView2Stack(orderSearchView.getContentView());
					orderSearchView.setBackOnlist(onclick);
				} else if ("联系客服".equals(menuName)) {
					kefuView kefu = new kefuView(ChargeActivity.this);
					pushView2Stack(kefu.getContentView());
					kefu.setBackOnclik(onclick);
				} else if ("充值说明".equals(menuName)) {
					ChargeExplainView chargeExplain = new ChargeExplainView(
							ChargeActivity.this);
					pushView2Stack(chargeExplain.getContentView());
					chargeExplain.setBackOnclik(onclick);
				}
			}
		});

	}

	/**
	 * Reads menus directly, so entries added before the popup is shown appear without any explicit
	 * refresh.
	 */
	private class ChargeMenuSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int pos) {
			return menus.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// A recycled row view is reused, and only its label text is replaced.
			if (view == null) {
				view = getLayoutInflater().inflate(MResource.getIdByName(ChargeActivity.this,"layout", "sysdk_ttw_menu_list_item"),null);
			}
			((TextView) view.findViewById(MResource.getIdByName(ChargeActivity.this, "id", "tv_menuname")))
					.setText(menus.get(index));
			return view;
		}

	}

	@Override
	protected void onDestroy() {
		// Releases dialogs before destruction. cerDialog is static, so it is nulled to drop its
		// reference to this activity.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		if (mLoadDialog != null) {
			mLoadDialog.dismiss();
			mLoadDialog.cancel();
			mLoadDialog = null;
		}
		if (cerDialog != null) {
			cerDialog.dismiss();
			cerDialog = null;
		}
		super.onDestroy();
	}

	/* 设置屏幕大小 */
	public void setWindow() {
		WindowManager m = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取页面属性

		

		// The window height is 60% of the screen in portrait and 80% in landscape, and the width
		// is always 80%. On a 1080x1920 portrait screen this gives 864x1152.
		if (DialogUtil.isScreenOriatationPortrait(this)) {
			p.height = (int) (dm.heightPixels * 0.6); // 高度自适应
		}else{
			p.height = (int) (dm.heightPixels * 0.8); // 高度自适应
		}
		
		p.width = (int) (dm.widthPixels * 0.8); // 宽度设置为自适应

		p.alpha = 1.0f; // 设置本身透明度
		// A dim amount of 0 leaves whatever lies behind the window undimmed.
		p.dimAmount = 0.0f; // 设置黑暗度

		getWindow().setAttributes(p); // 设置生效
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is ignored, and the activity stays open.
		if (data != null) {
			String payResult = data.getExtras().getString("resultCode");
			// Only "success", in any letter case, counts as paid. Any other string, including a
			// server message from queryWXPayResult, is reported as an error with code -1.
			if (!TextUtils.isEmpty(payResult)&& payResult.equalsIgnoreCase("success")) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				PaymentCallbackInfo callback = new PaymentCallbackInfo();
				callback.money = charge_money;
				// The success callback carries the caller's attach value as its message.
				callback.msg = attach;
				paymentListener.paymentSuccess(callback);
			} else {
				Toast.makeText(this, "未支付", Toast.LENGTH_LONG).show();
				PaymentErrorMsg errormsg = new PaymentErrorMsg();
				errormsg.money = charge_money;
				errormsg.msg = "未支付";
				errormsg.code = -1;
				paymentListener.paymentError(errormsg);
			}
			super.onActivityResult(requestCode, resultCode, data);
			// The activity finishes after either report, so one result ends the charge flow.
			this.finish();
		}
	}

	private void ptbPayment() {
		// Only one platform-coin payment can run at a time; a call made while isPaying is true
		// does nothing.
		if(!isPaying){
			DialogUtil.showDialog(context, "正在充值中...");
			try {
				// The sign is computed on the main thread before the request, using the query
				// string from getNewOrderInfo.
				sign = Md5Util.md5(getNewOrderInfo());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			new AsyncTask<Void, Void, ResultCode>() {

				@Override
				protected ResultCode doInBackground(Void... params) {
					isPaying = true;
					return GetDataImpl.getInstance(context).changeTTB("ptb", charge_money, YTAppService.dm.imeil, YTAppService.appid,
							YTAppService.agentid,
							YTAppService.userinfo.username,
							roleid, rolename, rolelevel,
							serverid, YTAppService.gameid, productname,
							productdesc, attach, sign);
				}

				@Override
				protected void onPostExecute(ResultCode result) {
					try {
						DialogUtil.dismissDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}
					isPaying = false;
					// Code 1 marks ChargeView.ischarge, restarts YTAppService with a
					// "login_success" extra, unregisters this activity and reports success. A null
					// result shows a network-timeout toast. Any other code shows the server
					// message and refreshes the coin balance and the amount views.
					if (result != null && result.code == 1) {
						ChargeView.ischarge = true;
						SyLogUtil.i("平台币充值结果：result.code = " + result.code);
						Intent service = new Intent(context, YTAppService.class);
						service.putExtra("login_success","login_success");
						context.startService(service);
						ActivityTaskManager.getInstance().removeActivity("ChargeActivity");
						Toast.makeText(context, "使用平台充值成功！谢谢您的支持！",Toast.LENGTH_SHORT).show();
						PaymentCallbackInfo callback = new PaymentCallbackInfo();
						callback.money = charge_money;
						callback.msg = "逗币充值成功！";
						paymentListener.paymentSuccess(callback);
					} else if (result == null) {
						Toast.makeText(context, "网络超时,请重试！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, result.msg,Toast.LENGTH_SHORT).show();
						charge.refreshPTB(true);
						charge.updateMoneyViwe();
					}
					super.onPostExecute(result);
				}

			}.execute();
		}
	}

	private void checkPtbBalance() {
		// The balance check is skipped when no platform coin is used, or when coins already cover
		// the whole price (remainMoney is 0).
		if (charge.useDycoin == 0) {
			gotoPay();// 不使用平台币 直接充值
		} else if (charge.remainMoney == 0.00) {
			gotoPay();// 只使用了平台币本次支付 直接充值
		} else {
			// The balance known before the request is kept, so the refreshed value can be compared
			// with it afterwards.
			final double ptb = YTAppService.ptb;
			SyLogUtil.i("平台币刷新前：" + ptb);
			new AsyncTask<Void, Void, ResultCode>() {

				@Override
				protected ResultCode doInBackground(Void... params) {
					JSONObject balanceQuery = new JSONObject();
					try {
						balanceQuery.put("a", YTAppService.appid);
						balanceQuery.put("b", YTAppService.userinfo.username);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return GetDataImpl.getInstance(context).getTTBTwo(balanceQuery.toString());
				}

				@Override
				protected void onPostExecute(ResultCode result) {
					if (result != null) {
						// Code 1 parses data as the new balance, code -2 means zero, and any other
						// code keeps the old value. A null result does nothing at all.
						if (result.code == 1) {
							try {
								YTAppService.ptb = Double.parseDouble(result.data);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (result.code == -2) {
							YTAppService.ptb = 0;
						}
						SyLogUtil.i("平台币刷新后：" + YTAppService.ptb);
						// A changed balance stops the payment and refreshes the view; for example,
						// a snapshot of 12.5 against a refreshed 10 gives no payment. An unchanged
						// balance goes on to gotoPay.
						if (ptb != YTAppService.ptb) {
							Toast.makeText(context, "平台币余额有变，请重新支付",Toast.LENGTH_SHORT).show();
							charge.updateMoneyViwe();
						} else {
							gotoPay();
						}
					}
				}
			}.execute();
		}
	}
	
	
	/**
	 * Places the WeChat order (changeWX) and hands it to the pay app (FileUitl.launchApp); whether it
	 * is paid is asked when the user comes back, or at once when the pay app is not installed.
	 */
	private void startWXPay(final String roleId, final double money) {
		// money is the original charge amount and is sent as a string, while amount is the sum
		// actually charged.
		final double amount = isDiscount ? PAY.WXPAY.amount : charge.remainMoney;
		DialogUtil.showDialog(context, "正在创建订单...");
		new AsyncTask<Void, Void, WXbean>() {
			@Override
			protected WXbean doInBackground(Void... params) {
				try {
					return GetDataImpl.getInstance(context).changeWX("wxpay", amount, serverid, YTAppService.gameid, productname,
							YTAppService.dm.imeil, YTAppService.appid, rolename, rolelevel, YTAppService.agentid,
							YTAppService.userinfo.username, productdesc, attach, String.valueOf(money), fcallbackurl, charge.useDycoin);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(final WXbean bean) {
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On failure the order id is not stored, so a later onRestart or query still uses
				// the previous mOrderId.
				if (bean == null || bean.resultCode != 1) {
					Toast.makeText(context, bean == null || TextUtils.isEmpty(bean.msg) ? "网络超时,请重试！" : bean.msg, Toast.LENGTH_SHORT).show();
					return;
				}
				mOrderId = bean.orderId;
				// The order id is also kept in the static YTAppService.orderId.
				YTAppService.orderId = bean.orderId;
				SyLogUtil.i("微信订单:" + mOrderId + " 角色:" + roleId);
				if (FileUitl.isInstalled(context, FileUitl.PAY_APPNAME)) {
					// the order is asked after when the user comes back from the pay app (onRestart)
					wxPaying = true;
					FileUitl.launchApp(context, FileUitl.PAY_APPNAME, bean);
				} else {
					queryWXPayResult();
				}
			}
		}.execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (wxPaying) {
			// The flag is cleared before the query so that a later restart does not ask again.
			wxPaying = false;
			queryWXPayResult();
		}
	}

	/** Asks the server whether the WeChat order is paid (null when it is) and reports it as a pay result. */
	private void queryWXPayResult() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					return GetDataImpl.getInstance(context).queryWXPayOrder(YTAppService.appid, mOrderId);
				} catch (Exception e) {
					e.printStackTrace();
					// An exception returns the timeout text, which onActivityResult reports as not
					// paid.
					return "网络超时,请重试！";
				}
			}

			@Override
			protected void onPostExecute(String message) {
				// The answer is routed through onActivityResult with request code 0, so wxpay is
				// reported and finished the same way as alipay.
				onActivityResult(0, RESULT_OK, new Intent().putExtra("resultCode", message == null ? "success" : message));
			}
		}.execute();
	}

	/**
	 * Holds amounts and messages that are static and mutable, so they are shared across the whole
	 * process. All amounts start at 0.0 until setAmount changes them.
	 */
	public enum PAY {
		DYPTB("ttb", 0.0, "", false),
		WXPAY("wxpay", 0.0, "", false),
		ALIPAY("zfb", 0.0, "", false);

		public boolean isCheck;
		public String name;
		public double amount;
		public String msg;

		/**
		 * The checked argument is not stored, so isCheck keeps its default false until it is
		 * assigned directly.
		 */
		PAY(String name, double amount, String msg, boolean checked) {
			this.name = name;
			this.amount = amount;
			this.msg = msg;
		}

		/**
		 * Returns the amount of the entry whose name matches, or 0.0 when no entry does.
		 */
		public static double getAmount(String payName) {
			for (PAY pay : values()) {
				if (pay.name == payName) {
					return pay.amount;
				}
			}
			return 0.0;
		}

		/**
		 * Returns the amount of the first checked entry in declaration order (DYPTB, WXPAY,
		 * ALIPAY), or 0.0 when none is checked.
		 */
		public static double getCurrentAmount() {
			for (PAY pay : values()) {
				if (pay.isCheck) {
					return pay.amount;
				}
			}
			return 0.0;
		}

		/**
		 * The last matching entry wins, and an unknown name gives an empty string.
		 */
		public static String getMessage(String payName) {
			String message = "";
			for (PAY pay : values()) {
				if (pay.name == payName) {
					message = pay.msg;
				}
			}
			return message;
		}

		/**
		 * An unknown name leaves every amount unchanged.
		 */
		public static void setAmount(String payName, double amount) {
			for (PAY pay : values()) {
				if (pay.name == payName) {
					pay.amount = amount;
				}
			}
		}

		public static void setMessage(String payName, String msg) {
			for (PAY pay : values()) {
				if (pay.name == payName) {
					pay.msg = msg;
				}
			}
		}
	}

}
