package com.seltezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talsaro.sdk.listener.OnUserLogoutListener;
import com.talsaro.sdk.widget.CertificateDialog;
import com.seltezo.sdk.domain.OnLoginListener;
import com.seltezo.sdk.domain.OnPaymentListener;
import com.seltezo.sdk.domain.OnSwitchAccountListener;
import com.seltezo.sdk.domain.OnUserOutListener;
import com.seltezo.sdk.domain.OnVerifyListener;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.domain.UserInfo;
import com.seltezo.sdk.floatwindow.FloatViewImpl;
import com.seltezo.sdk.ui.ChargeActivity;
import com.seltezo.sdk.ui.LoginActivity;
import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MgLog;
import com.seltezo.sdk.util.ThreadPoolManager;
import com.seltezo.sdk.util.Utils;

/**
 * The seltezo platform's entry: it reads the game's ids, hands each screen the
 * listener it reports to, and starts the login and charge screens, the float window and the exit
 * dialog.
 */
public class YTSDKManager {
	private static YTSDKManager instance;
	private Context context;
	private OnUserLogoutListener logoutListener;
	private CertificateDialog verifyDialog;

	private YTSDKManager(Context context) {
		this.context = context;
		Utils.getGameAndAppId(context);
	}

	public static synchronized YTSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new YTSDKManager(context);
		}
		instance.context = context;
		return instance;
	}

	private static void start(Context ctx, Intent intent) {
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	public void exit(Context ctx, DialogUtil.OnExitListener listener) {
		DialogUtil.exitDialog(ctx, listener);
	}

	/**
	 * Opens the login screen. With a user logged in and a switch-account listener set, the screen
	 * switches the account (switchlogin/switchregister, switchSuccess).
	 */
	public void showLogin(Context ctx, boolean autoFlag, OnLoginListener listener) {
		LoginActivity.loginlistener = listener;
		Intent intent = new Intent(ctx, LoginActivity.class);
		intent.putExtra("isSwitchAccount", YTAppService.isLogin && LoginActivity.switchAccountListener != null);
		start(ctx, intent);
	}

	/** Shows the float window of the logged-in user and refreshes what the service fetches. */
	public void showFloatView() {
		FloatViewImpl.getInstance(context);
		FloatViewImpl.ShowFloat();
		Intent service = new Intent(context, YTAppService.class);
		service.putExtra("login_success", "login_success");
		context.startService(service);
	}

	private static void removeFloat() {
		try {
			FloatViewImpl.removeFloat();
		} catch (Exception e) {
			MgLog.msg("悬浮窗未显示");
		}
	}

	/** Logs the user out on the server; the logout listener hears the result. */
	public void logout() {
		final UserInfo user = YTAppService.userinfo;
		if (user == null) {
			if (logoutListener != null) {
				logoutListener.onLogoutFailure(-1, "用户未登录");
			}
			return;
		}
		new AsyncTask<Void, Void, ResultCode>() {
			@Override
			protected ResultCode doInBackground(Void... params) {
				return GetDataImpl.getInstance(context).loginOut(user.outInfoToJson().toString());
			}

			@Override
			protected void onPostExecute(ResultCode result) {
				if (result.code == 1) {
					YTAppService.isLogin = false;
					YTAppService.userinfo = null;
					removeFloat();
					if (logoutListener != null) {
						logoutListener.onLogoutSuccess(1, "用户退出登录成功");
					}
				} else if (logoutListener != null) {
					logoutListener.onLogoutFailure(-1, "用户退出登录失败");
				}
			}
		}.execute();
	}

	public void setUserOutListener(OnUserOutListener listener) {
		FloatViewImpl.userOutListener = listener;
	}

	public void setLogoutListener(OnUserLogoutListener listener) {
		this.logoutListener = listener;
	}

	/**
	 * Opens the charge screen. money is the amount in whole yuan; the user must be logged in.
	 */
	public void showPay(Context ctx, String roleid, String rolename, String rolelevel, String money,
			String serverid, String productname, String productdesc, String attach, OnPaymentListener listener) {
		ChargeActivity.paymentListener = listener;
		Intent intent = new Intent(ctx, ChargeActivity.class);
		intent.putExtra("roleid", roleid);
		intent.putExtra("rolename", rolename);
		intent.putExtra("rolelevel", rolelevel);
		intent.putExtra("money", (int) Double.parseDouble(money));
		intent.putExtra("serverid", serverid);
		intent.putExtra("productname", productname);
		intent.putExtra("productdesc", productdesc);
		intent.putExtra("fcallbackurl", "");
		intent.putExtra("attach", attach);
		start(ctx, intent);
	}

	/**
	 * Asks the user for the real name and ID number of the account userId and verifies them on the
	 * server; the listener hears the server's code and message, or code 0 when the user closes the
	 * dialog.
	 */
	public void queryRealNameVerify(final String userId, final OnVerifyListener listener) {
		verifyDialog = new CertificateDialog(context, true, new CertificateDialog.OnCertificateListener() {
			@Override
			public void onConfirm(final String realName, final String idNo) {
				new AsyncTask<Void, Void, ResultCode>() {
					@Override
					protected ResultCode doInBackground(Void... params) {
						return GetDataImpl.getInstance(context).realNameVerify(YTAppService.appid, userId,
								realName, idNo, String.valueOf(System.currentTimeMillis() / 1000));
					}

					@Override
					protected void onPostExecute(ResultCode result) {
						if (result.code == 1) {
							verifyDialog.dismiss();
						}
						listener.onVerifyResult(result.code, result.msg);
					}
				}.execute();
			}
		});
		verifyDialog.setOnDismissListener(new CertificateDialog.OnDismissListener() {
			@Override
			public void onClose() {
				listener.onVerifyResult(0, "取消实名认证");
			}
		});
		verifyDialog.show();
	}

	public void setSwitchAccountListener(OnSwitchAccountListener listener) {
		LoginActivity.switchAccountListener = listener;
	}

	/** Reports the game role to the server (roleinfo.php) on a pool thread. */
	public void setGameRoleInfo(final Context ctx, final String serverID, final String serverName,
			final String roleName, final String roleID, final String roleBalance, final String vipLevel,
			final String roleLevel, final String partyName, final String roleCreateTime, final boolean isCreateRole) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					ResultCode result = GetDataImpl.getInstance(ctx).setGameRoleInfo(serverID, serverName, roleName,
							roleID, roleBalance, vipLevel, roleLevel, partyName, roleCreateTime, isCreateRole);
					MgLog.msg("角色信息上报:" + (result == null ? "失败" : result.code + "," + result.msg));
				} catch (Exception e) {
					MgLog.msg("角色信息上报异常:" + e);
				}
			}
		});
	}

	/** Closes the dialogs and the float window. */
	public void recycle() {
		DialogUtil.recycle();
		removeFloat();
	}
}
