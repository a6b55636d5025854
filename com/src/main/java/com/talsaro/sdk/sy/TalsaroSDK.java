/*
 * Connects the TalsaroSDKImpl calls to YTSDKManager and converts each seltezo callback type into
 * the matching talsaro listener type. init fetches the manager and stores device details in
 * YTAppService.dm. A successful login or account switch passes the result on and then shows the
 * float view. A failed payment reports the failure at once and queues a cancel request for
 * YTAppService.orderId on a pool thread. onDestroy is the only lifecycle hook that does anything:
 * it recycles the manager.
 */
package com.talsaro.sdk.sy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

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
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.YTSDKManager;
import com.seltezo.sdk.domain.LoginErrorMsg;
import com.seltezo.sdk.domain.LogincallBack;
import com.seltezo.sdk.domain.OnUserOutListener;
import com.seltezo.sdk.domain.OnVerifyListener;
import com.seltezo.sdk.domain.PaymentCallbackInfo;
import com.seltezo.sdk.domain.PaymentErrorMsg;
import com.seltezo.sdk.domain.UserInfo;
import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.ThreadPoolManager;

import org.json.JSONObject;

/**
 * Adapts TalsaroSDKImpl onto YTSDKManager. init must run first, because login, logout and pay use
 * the manager without a null check. exit, queryRealNameVerify, setSwitchAccountListener,
 * updateGameRoleData and onDestroy do nothing with the manager before init.
 */
public class TalsaroSDK implements TalsaroSDKImpl {

	/**
	 * Stays null until init runs.
	 */
	private YTSDKManager sdkmanager;
	/**
	 * The same object is published as YTAppService.dm, so anything that later changes that object
	 * also changes this one.
	 */
	UserInfo userInfo;

	/**
	 * getDeviceId and getLine1Number need the phone-state permission; without it both are left
	 * null. deviceinfo has the form "<line1>||android<release>", e.g. "5550100||android10". A null
	 * line number appears as "null".
	 */
	private void initData(Context context) {
		userInfo = new UserInfo();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = null, line1 = null;
		try {
			IMEI = tm.getDeviceId();
			line1 = tm.getLine1Number();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		userInfo.imeil = IMEI;
		userInfo.deviceinfo = line1 + "||android"
				+ Build.VERSION.RELEASE;
		// agentid is copied once at init; a later change to YTAppService.agentid is not reflected
		// here.
		userInfo.agent = YTAppService.agentid;
		YTAppService.dm = userInfo;
	}

	@Override
	public void exit(Context context, final OnExitListener listener) {
		// Before init, the listener is never called.
		if (sdkmanager != null) {
			sdkmanager.exit(context, new com.seltezo.sdk.util.DialogUtil.OnExitListener() {
				@Override
				public void success() {
					listener.onSuccess();
				}
				@Override
				public void fail() {
					listener.onFailure();
				}
			});
		}
	}

	@Override
	public void init(Context context) {
		sdkmanager = YTSDKManager.getInstance(context);
		initData(context);
	}

	@Override
	public void login(Context context, boolean autoFlag, final OnLoginListener listener) {
		// autoFlag is passed to showLogin unchanged.
		sdkmanager.showLogin(context, autoFlag, new com.seltezo.sdk.domain.OnLoginListener() {

			@Override
			public void loginSuccess(LogincallBack back) {
				LoginResult result = new LoginResult();
				result.username = back.username;
				result.memkey = back.memkey;
				result.logintime = back.logintime;
				result.sign = back.sign;
				listener.onLoginSuccess(result);
				// The float view is shown only on success, after the game's listener has run.
				sdkmanager.showFloatView();
			}
			@Override
			public void loginError(LoginErrorMsg msg) {
				listener.onLoginFailure(msg.code, msg.msg);
				SyLogUtil.i("登录失败：" + msg.code + "," + msg.msg);
			}
		});
	}
	
	@Override
	public void logout() {
		sdkmanager.logout();
	}

	@Override
	public void setUserLogoutListener(final OnUserLogoutListener listener) {
		// Two registrations are made: an adapter for user-out events and the raw listener through
		// setLogoutListener.
		sdkmanager.setUserOutListener(new OnUserOutListener() {
			@Override
			public void useroutSuccess(int code, String msg) {
				listener.onLogoutSuccess(code, msg);
			}
			@Override
			public void useroutFail(int code, String error) {
				listener.onLogoutFailure(code, error);
			}
		});
		sdkmanager.setLogoutListener(listener);
	}
	
	@Override
	public void pay(final Context context, final String roleId,
					String roleName, String roleLevel, final String money,
					final String serverId, final String productId,
					String productName, String productDesc, String extrasParams,
					final OnPaymentListener listener) {
		// productId is not passed on. The amount reported back comes from the callback info.
		sdkmanager.showPay(context, roleId, roleName, roleLevel, money, serverId, productName, productDesc, extrasParams,
					new com.seltezo.sdk.domain.OnPaymentListener() {
						@Override
						public void paymentSuccess(PaymentCallbackInfo info) {
							PaymentResult result = new PaymentResult();
							result.money = String.valueOf(info.money);
							result.msg = info.msg;
							listener.onPaySuccess(result);
						}

						@Override
						public void paymentError(PaymentErrorMsg msg) {
							// The cancel call runs on a pool thread so no network work happens on
							// the callback thread. The game's listener is told right away without
							// waiting for it, and any exception from the request is printed and
							// dropped.
							ThreadPoolManager.getInstance().addTask(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject json = new JSONObject();
										// orderId is read when the task runs, not when the error
										// arrived; org.json drops a null value, which leaves the
										// body as "{}".
										json.put("orderid", YTAppService.orderId);
										GetDataImpl.getInstance(context).payCancel(
												json.toString());
									} catch (NullPointerException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							// money is turned into text with String.valueOf, whatever its numeric
							// type is.
							listener.onPayFailure(msg.code, msg.msg, String.valueOf(msg.money));
						}
					});
	}

	@Override
	public void queryRealNameVerify(String userId, OnVerifyListener listener) {
		// Calls made before init are ignored and the listener is never invoked.
		if (sdkmanager != null) {
			sdkmanager.queryRealNameVerify(userId, listener);
		}
	}

	@Override
	public void setSwitchAccountListener(final OnSwitchAccountListener listener) {
		if (sdkmanager != null) {
			sdkmanager
					.setSwitchAccountListener(new com.seltezo.sdk.domain.OnSwitchAccountListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void switchSuccess(LogincallBack back) {
							LoginResult result = new LoginResult();
							result.username = back.username;
							result.memkey = back.memkey;
							result.logintime = back.logintime;
							result.sign = back.sign;
							listener.onSuccess(result);
							// Mirrors loginSuccess: the result is copied field by field, then the
							// float view is shown.
							sdkmanager.showFloatView();
						}

						@Override
						public void switchFailed(int code, String msg) {
							listener.onFailure(code, msg);
						}

						@Override
						public void switchCancel() {
							listener.onCancel();
						}
					});
		}
	}

	@Override
	public void setUID(String uid) {
	}

	/**
	 * Overload that passes empty strings for role id, role name, role level and product
	 * description. fhurl is not passed on: the charge screen sends no callback url.
	 */
	public void pay(Context context, String serverId, String productId,
			String productName, String money, String fhurl,
			String extraInfo, final OnPaymentListener listener) {
		// Arguments are rearranged: pay(ctx, "s1", "p1", "Gem", "6", url, "x", l) becomes pay(ctx,
		// "", "", "", "6", "s1", "p1", "Gem", "", "x", l).
		pay(context, "", "", "", money, serverId, productId, productName,
				"", extraInfo, listener);
	}

	@Override
	public void updateGameRoleData(final Context context, final RoleInfo role) {
		// In debug mode the context must be an Activity, because of the cast; the dialog is posted
		// to the UI thread.
		if (YTAppService.isDebug) {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					DialogUtil.showRoleInfoDialog(context, role);
				}
			});
		}
		// role must be non-null here and in the debug branch; its fields are passed in the order
		// setGameRoleInfo expects.
		if (sdkmanager != null) {
			sdkmanager.setGameRoleInfo(context, role.getServerID(),
					role.getServerName(), role.getRoleName(),
					role.getRoleID(), role.getRoleBalance(),
					role.getVipLevel(), role.getRoleLevel(),
					role.getPartyName(), role.getRoleCreateTime(),
					role.isCreateRole());
		}
	}

	@Override
	public void onStart() {
	}
	
	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Nothing is recycled if init never ran.
		if (sdkmanager != null)
			sdkmanager.recycle();
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onBackPressed() {
	}

}
