/*
 * Adapts the game-facing SDK interface to XYPayManager, which handles login, logout, payment and
 * role reporting, and turns its callbacks into this SDK's listener results. init stores the
 * activity and fetches the manager, so it must run before any other call that uses manager.
 * updateGameRoleData caches the last reported role in user, and pay attaches that cached role to
 * each order. isFirstAccess marks whether the next non-creation role report is the first one since
 * init or the last successful logout. The activity lifecycle hooks do nothing.
 */
package com.talsaro.sdk.dytrwy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pro.webgame.billing.shell.OnInitXYPaySdkListener;
import com.pro.webgame.billing.shell.OnLoginXYPaySdkListener;
import com.pro.webgame.billing.shell.OnLogoutXYPaySdkListener;
import com.pro.webgame.billing.shell.OnPaymentXYPaySdkListener;
import com.pro.webgame.billing.shell.OnSetUsrInfoXYPaySdkListener;
import com.pro.webgame.billing.shell.PayInfo;
import com.pro.webgame.billing.shell.UsrInfo;
import com.pro.webgame.billing.shell.XYPayManager;
import com.talsaro.sdk.bean.RoleInfo;
import com.talsaro.sdk.impl.TalsaroSDKImpl;
import com.talsaro.sdk.listener.LoginResult;
import com.talsaro.sdk.listener.OnExitListener;
import com.talsaro.sdk.listener.OnLoginListener;
import com.talsaro.sdk.listener.OnPaymentListener;
import com.talsaro.sdk.listener.OnSwitchAccountListener;
import com.talsaro.sdk.listener.OnUserLogoutListener;
import com.talsaro.sdk.listener.PaymentResult;
import com.talsaro.sdk.utils.SyLogUtil;
import com.seltezo.sdk.domain.OnVerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsaroSDK implements TalsaroSDKImpl {

	Activity activity;
	/**
	 * Last role built by updateGameRoleData; it stays null until that method has run once, and pay
	 * sends it as is.
	 */
	private UsrInfo user;
	XYPayManager manager;
	/**
	 * True after init and after a successful logout, and cleared by the first role report that is
	 * not a role creation.
	 */
	boolean isFirstAccess;

	/**
	 * Stays null until setUserLogoutListener is called, and while it is null logout does nothing.
	 */
	private OnUserLogoutListener logoutListner;

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void init(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		isFirstAccess = true;
		manager = XYPayManager.getInstance(activity);
		manager.XYPayInit(new OnInitXYPaySdkListener() {

			@Override
			public void initSuccess(String code, String message) {
				SyLogUtil.i("天锐SDK初始化成功");
			}

			@Override
			public void initError(String code, String message) {
				SyLogUtil.i("天锐SDK初始化失败：" + message);
			}
		});
	}

	@Override
	public void login(Context context, boolean showLogin,
			final OnLoginListener listener) {
		// The context and showLogin arguments are not used; the manager's login flow drives the
		// whole result.
		manager.XYPayLogin(new OnLoginXYPaySdkListener() {

			@Override
			public void loginSuccess(String code, String message) {
				SyLogUtil.i("登录成功:" + message);
				try {
					// The message must be a JSON object with a data object holding channelUserId.
					// If parsing fails, the stack trace is printed and the listener gets neither
					// success nor failure.
					JSONObject root = new JSONObject(message);
					LoginResult result = new LoginResult();
					SyLogUtil.i(root.toString());
					result.username = root.getJSONObject("data").getString(
							"channelUserId");
					result.memkey = "123456";
					listener.onLoginSuccess(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void loginError(String code, String message) {
				SyLogUtil.i("登录失败：" + message);
				// The code must be a decimal integer string, or Integer.valueOf throws
				// NumberFormatException.
				listener.onLoginFailure(Integer.valueOf(code), message);
			}

			@Override
			public void handleSDKMessage(String code, String message) {
				// Code 10001 from the SDK triggers the same logout path the game can call.
				if ("10001".equals(code)) {
					SyLogUtil.i("用户需要离线");
					logout();
				}
			}
		});
	}

	@Override
	public void logout() {
		if (logoutListner != null) {
			manager.XYPayLoginout(new OnLogoutXYPaySdkListener() {

				@Override
				public void logoutSuccess(String code, String message) {
					SyLogUtil.i("用户注销成功");
					// Resetting the flag makes the next non-creation role report after re-login go
					// out as type 1 again.
					isFirstAccess = true;
					logoutListner.onLogoutSuccess(Integer.valueOf(code), message);
				}

				@Override
				public void logoutError(String code, String message) {
					SyLogUtil.i("用户注销失败:" + message);
					logoutListner.onLogoutFailure(Integer.valueOf(code), message);
				}
			});
		}
	}

	@Override
	public void pay(Context context, String roleId, String roleName, String roleLevel,
			final String money, String serverId, String productId, String productName,
			String productDesc, String orderId, final OnPaymentListener listener) {
		PayInfo payinfo = new PayInfo();
		payinfo.setCp_order_id(orderId);
		// Converts the money string from yuan to an integer count of cents. For example, "6.5"
		// becomes 650. "0.29" multiplies to 28.999999999999996, and rounding turns that into "29",
		// where truncation would give "28".
		payinfo.setProduct_price(String.valueOf(Math.round(Double.parseDouble(money) * 100)));
		payinfo.setPaymode("2");
		payinfo.setProduct_count(1);
		payinfo.setProduct_id(Integer.valueOf(productId));
		payinfo.setProduct_name(productName);
		payinfo.setProduct_desc(productDesc);
		// Depends on updateGameRoleData having run first, so that the order carries the current
		// role.
		payinfo.setUsrinfo(user);
		manager.XYPayPay(payinfo, new OnPaymentXYPaySdkListener() {

			@Override
			public void paymentSuccess(String code, String message) {
				SyLogUtil.i("支付成功");
				PaymentResult result = new PaymentResult();
				result.money = money;
				result.msg = "支付成功";
				listener.onPaySuccess(result);
			}

			@Override
			public void paymentError(String code, String message) {
				SyLogUtil.i("支付失败");
				// The failure callback passes the original money string back alongside the numeric
				// code.
				listener.onPayFailure(Integer.valueOf(code), message, money);
			}
		});
	}

	@Override
	public void exit(Context context, final OnExitListener listener) {
		// The dialog is built on the activity stored by init, not on the passed context.
		showSdkExitDialog(activity);
	}

	@Override
	public void setUID(String uid) {

	}

	@Override
	public void updateGameRoleData(Context context, RoleInfo roleInfo) {
		// 2: role created, 1: first report after init/logout, 3: other updates
		int type;
		// Creation always reports type 2 and leaves isFirstAccess unchanged. So a create followed
		// by a normal report gives 2 and then 1.
		if (roleInfo.isCreateRole())
			type = 2;
		else {
			// Only the first non-creation report after init or logout gets type 1; each later one
			// gets type 3.
			if (isFirstAccess) {
				type = 1;
				isFirstAccess = false;
			} else {
				type = 3;
			}
		}
		UsrInfo usr = new UsrInfo();
		usr.setType(type);
		usr.setServer_id(roleInfo.getServerID());
		usr.setServer_name(roleInfo.getServerName()); // 区服名称
		usr.setId(roleInfo.getRoleID()); // 角色id
		usr.setName(roleInfo.getRoleName()); // 角色名称
		usr.setParty_name("");// 帮派名称
		usr.setLevel(roleInfo.getRoleLevel()); // 角色等级
		usr.setVip("0"); // VIP等级
		usr.setBalence("0");
		usr.setLevel_ctime(roleInfo.getRoleCreateTime());// 角色创建时间
		usr.setLevel_mtime(roleInfo.getRoleLevelUpTime());// 角色升级时间
		// The role is cached before the upload result is known, so pay uses it even if the upload
		// fails.
		user = usr;
		manager.XYPaySetUsrInfo(usr, new OnSetUsrInfoXYPaySdkListener() {

			@Override
			public void setUsrInfoSuccess() {
				SyLogUtil.i("用户信息上传成功");
			}

			@Override
			public void setUsrInfoFail(String message) {
				SyLogUtil.i("用户信息上传失败：" + message);
			}
		});
	}

	@Override
	public void queryRealNameVerify(String userId, OnVerifyListener listener) {

	}

	public void showSdkExitDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出");
		builder.setMessage("是否退出游戏");
		// The confirm handler receives this instance, and cancelling does nothing beyond closing
		// the dialog.
		builder.setPositiveButton("确定", new ExitConfirmListener(this));
		builder.setNegativeButton("取消", new ExitCancelListener());
		builder.show();
	}

	@Override
	public void setUserLogoutListener(OnUserLogoutListener listener) {
		// Replaces any earlier listener. Passing null turns logout into a no-op.
		this.logoutListner = listener;
	}

	@Override
	public void setSwitchAccountListener(OnSwitchAccountListener listener) {

	}

}
