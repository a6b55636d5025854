/*
 * Runs the SDK login flow as a stack of views inside one activity, pushing views with
 * pushView2Stack and removing them with popViewFromStack. Callers set the static listeners before
 * the activity starts. onCreate reads the switch-account flag and puts the login view at the
 * bottom of the stack. A single shared click listener opens the register and agreement views and
 * handles back buttons. A back press may also report a cancel.
 */
package com.seltezo.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.talsaro.sdk.widget.CertificateDialog;
import com.seltezo.sdk.domain.LoginErrorMsg;
import com.seltezo.sdk.domain.OnLoginListener;
import com.seltezo.sdk.domain.OnSwitchAccountListener;
import com.seltezo.sdk.util.MResource;
import com.seltezo.sdk.view.LoginView;
import com.seltezo.sdk.view.RegisterView;
import com.seltezo.sdk.view.UserAgrementView;

/**
 * 登陆界面Activity，主要流程控制
 *
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Read from the "isSwitchAccount" intent extra, which defaults to false; it decides which
	 * listener hears a back-press cancel.
	 */
	private boolean isSwitchAccount;
	/**
	 * This static listener is shared by every instance and handed to each login and register view,
	 * so it must be set before onCreate.
	 */
	public static OnLoginListener loginlistener;

	public static OnSwitchAccountListener switchAccountListener;

	/**
	 * The clicked id is compared with ids looked up by name on each click. The two register
	 * entries differ only in the last RegisterView flag: false for btn_phoneRegister and true for
	 * tv_register.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == MResource.getIdByName(LoginActivity.this, "id",
					"btn_phoneRegister")) {
				RegisterView mRegisterView = new RegisterView(
						LoginActivity.this, loginlistener,
						switchAccountListener, false);
				pushView2Stack(mRegisterView.getContentView());
				// The same listener is attached to the new view so that its buttons route back
				// here.
				mRegisterView.setOnClick(onclick);
			} else if (v.getId() == MResource.getIdByName(LoginActivity.this,
					"id", "tv_register")) {
				RegisterView mRegisterView = new RegisterView(
						LoginActivity.this, loginlistener,
						switchAccountListener, true);
				pushView2Stack(mRegisterView.getContentView());
				mRegisterView.setOnClick(onclick);
			} else if (v.getId() == MResource.getIdByName(LoginActivity.this,
					"id", "btn_back")) {
				// Both btn_back and iv_back pop exactly one view.
				popViewFromStack();
			} else if (v.getId() == MResource.getIdByName(LoginActivity.this,
					"id", "iv_back")) {
				popViewFromStack();
			} else if (v.getId() == MResource.getIdByName(LoginActivity.this,
					"id", "tv_user_aggrement")) {
				UserAgrementView userAggreement = new UserAgrementView(
						LoginActivity.this);
				pushView2Stack(userAggreement.getContentView());
				userAggreement.setBackOnclik(onclick);
			}
		}
	};

	// cancel login
	@Override
	public void onBackPressed() {

		// 返回按钮事件没有被处理时.
		if (isTop()) {
			popViewFromStack();
			// The switch cancel is sent only when the activity was opened for an account switch
			// and that listener exists; otherwise a login error with code 0 is reported.
			if (isSwitchAccount && switchAccountListener != null) {
				switchAccountListener.switchCancel();
			} else {
				LoginErrorMsg loginErrorMsg = new LoginErrorMsg(0, "取消登录");
				loginlistener.loginError(loginErrorMsg);
			}
		} else {
			popViewFromStack();

		}
	}

	/**
	 * This static dialog is dismissed and cleared in onDestroy.
	 */
	public static CertificateDialog cerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isSwitchAccount = getIntent().getBooleanExtra("isSwitchAccount", false);

		LoginView mLoginView = new LoginView(this, loginlistener,
				switchAccountListener);
		mLoginView.setRegisterOnClick(onclick);

		pushView2Stack(mLoginView.getContentView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cerDialog != null) {
			cerDialog.dismiss();
			cerDialog = null;
		}
	}

	public interface onRegisterBack {
		void toRegister();
	}

}
