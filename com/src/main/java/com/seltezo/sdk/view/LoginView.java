package com.seltezo.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talsaro.sdk.utils.SyLogUtil;
import com.talsaro.sdk.widget.CertificateDialog;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.db.impl.UserLoginInfodao;
import com.seltezo.sdk.domain.LoginErrorMsg;
import com.seltezo.sdk.domain.LogincallBack;
import com.seltezo.sdk.domain.OnLoginListener;
import com.seltezo.sdk.domain.OnSwitchAccountListener;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.domain.UserInfo;
import com.seltezo.sdk.ui.LoginActivity;
import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页: account and password, login (switchlogin.php in switch-account mode, else login.php),
 * and the links to the phone and account register views and the user agreement. The account that
 * the register view left behind is filled in.
 */
public class LoginView extends BaseView {
	private Activity acontext;
	private OnLoginListener loginListener;
	private OnSwitchAccountListener switchAccountListener;
	private boolean isSwitchAccount;
	private EditText et_username;
	private EditText et_pwd;
	private Button btn_login;
	private View btn_phoneRegister;
	private View tv_register;
	private View tv_user_aggrement;
	private UserInfo userinfo;

	public LoginView(Activity context, OnLoginListener loginListener, OnSwitchAccountListener switchAccountListener) {
		this.acontext = context;
		this.loginListener = loginListener;
		this.switchAccountListener = switchAccountListener;
		this.isSwitchAccount = context.getIntent().getBooleanExtra("isSwitchAccount", false);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(MResource.getIdByName(context, "layout", "sysdk_ttw_login"), null);
		et_username = (EditText) content_view.findViewById(MResource.getIdByName(context, "id", "et_username"));
		et_pwd = (EditText) content_view.findViewById(MResource.getIdByName(context, "id", "et_pwd"));
		btn_login = (Button) content_view.findViewById(MResource.getIdByName(context, "id", "btn_login"));
		btn_phoneRegister = content_view.findViewById(MResource.getIdByName(context, "id", "btn_phoneRegister"));
		tv_register = content_view.findViewById(MResource.getIdByName(context, "id", "tv_register"));
		tv_user_aggrement = content_view.findViewById(MResource.getIdByName(context, "id", "tv_user_aggrement"));
		if (RegisterView.username != null) {
			et_username.setText(RegisterView.username);
			et_pwd.setText(RegisterView.pwd);
		}
		btn_login.setOnClickListener(this);
	}


	public void setRegisterOnClick(View.OnClickListener listener) {
		btn_phoneRegister.setOnClickListener(listener);
		tv_register.setOnClickListener(listener);
		tv_user_aggrement.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btn_login.getId()) {
			String uname = et_username.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(uname)) {
				Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			userinfo = new UserInfo();
			userinfo.imeil = YTAppService.dm.imeil;
			userinfo.deviceinfo = YTAppService.dm.deviceinfo;
			userinfo.agent = YTAppService.agentid;
			userinfo.username = uname;
			userinfo.password = pwd;
			if (!acontext.isFinishing()) {
				DialogUtil.showDialog(acontext, "正在登录...");
			}
			new LoginAsyTask().execute();
		}
	}

	private class LoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
		@Override
		protected ResultCode doInBackground(Void... params) {
			JSONObject data = userinfo.buildJson();
			if (isSwitchAccount) {
				try {
					data.put("a", YTAppService.userinfo == null ? null : YTAppService.userinfo.username);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return GetDataImpl.getInstance(acontext).switchLogin(data.toString());
			}
			return GetDataImpl.getInstance(acontext).login(data.toString());
		}

		@Override
		protected void onPostExecute(ResultCode result) {
			try {
				DialogUtil.dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (acontext.isFinishing()) {
				return;
			}
			if (result == null || result.code != 1) {
				Toast.makeText(acontext, result == null || TextUtils.isEmpty(result.msg) ? "服务器内部错误，请您联系客服" : result.msg, Toast.LENGTH_SHORT).show();
				return;
			}
			UserLoginInfodao dao = UserLoginInfodao.getInstance(acontext);
			if (dao.findUserLoginInfoByName(result.username)) {
				dao.deleteUserLoginByName(result.username);
			}
			dao.saveUserLoginInfo(result.username, result.password);
			userinfo.username = result.username;
			YTAppService.isLogin = true;
			YTAppService.userinfo = userinfo;
			YTAppService.ptbkey = result.ptbkey;
			YTAppService.jsInfo = result.msg;
			YTAppService.isFirstClick = true;
			final LogincallBack callback = new LogincallBack();
			callback.logintime = result.logintime;
			callback.sign = result.sign;
			callback.username = result.username;
			callback.memkey = result.ptbkey;
			if (isSwitchAccount) {
				switchAccountListener.switchSuccess(callback);
				acontext.finish();
				return;
			}
			SyLogUtil.i("登录实名标识符:" + result.certificate);
			if (result.certificate == 0) {// 当前账号不需做实名认证
				loginListener.loginSuccess(callback);
				acontext.finish();
				return;
			}
			// 1: 平台强制玩家实名认证, other: 平台鼓励玩家实名认证
			boolean requirement = result.certificate == 1;
			LoginActivity.cerDialog = new CertificateDialog(acontext, !requirement, new CertificateDialog.OnCertificateListener() {
				@Override
				public void onConfirm(final String realName, final String idNumber) {
					SyLogUtil.i("提交实名认证");
					new AsyncTask<Void, Void, ResultCode>() {
						@Override
						protected ResultCode doInBackground(Void... params) {
							long time = System.currentTimeMillis() / 1000;
							return GetDataImpl.getInstance(acontext).realNameVerify(YTAppService.appid, callback.username, realName, idNumber, String.valueOf(time));
						}

						@SuppressLint("NewApi")
						@Override
						protected void onPostExecute(ResultCode verify) {
							if (verify != null && verify.code == 1) {
								Toast.makeText(acontext, "恭喜您，实名认证成功!", Toast.LENGTH_SHORT).show();
								LoginActivity.cerDialog.dismiss();
								loginListener.loginSuccess(callback);
								acontext.finish();
							} else {
								Toast.makeText(acontext, "实名认证失败,请重试!", Toast.LENGTH_SHORT).show();
								if (verify != null) {
									loginListener.loginError(new LoginErrorMsg(verify.code, verify.msg));
								}
							}
						}
					}.execute();
				}
			});
			if (!requirement) {
				LoginActivity.cerDialog.setOnDismissListener(new CertificateDialog.OnDismissListener() {
					@Override
					public void onClose() {
						loginListener.loginSuccess(callback);
						acontext.finish();
					}
				});
			}
			content_view.setVisibility(View.GONE);
			LoginActivity.cerDialog.show();
			if (DialogUtil.isScreenOriatationPortrait(acontext)) {
				DialogUtil.setDialogSize(acontext, LoginActivity.cerDialog);
			}
		}
	}
}
