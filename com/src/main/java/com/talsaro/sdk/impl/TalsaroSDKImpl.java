package com.talsaro.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.talsaro.sdk.bean.RoleInfo;
import com.talsaro.sdk.listener.OnExitListener;
import com.talsaro.sdk.listener.OnLoginListener;
import com.talsaro.sdk.listener.OnPaymentListener;
import com.talsaro.sdk.listener.OnSwitchAccountListener;
import com.talsaro.sdk.listener.OnUserLogoutListener;
import com.seltezo.sdk.domain.OnVerifyListener;

/**
 * The calls of a channel SDK. SYSDKManager implements it and hands each call on to the channel's
 * com.talsaro.sdk.&lt;channel&gt;.TalsaroSDK, which it creates by reflection.
 */
public interface TalsaroSDKImpl {

	void init(Context context);

	void login(Context context, boolean showLogin, OnLoginListener listener);

	void logout();

	void pay(Context context, String roleid, String rolename, String rolelevel, String money,
			String serverid, String productID, String productName, String productDesc,
			String extrasParams, OnPaymentListener listener);

	void updateGameRoleData(Context context, RoleInfo roleInfo);

	void exit(Context context, OnExitListener listener);

	void setUID(String userID);

	void setUserLogoutListener(OnUserLogoutListener listener);

	void setSwitchAccountListener(OnSwitchAccountListener listener);

	void queryRealNameVerify(String userId, OnVerifyListener listener);

	void onCreate();

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed();
}
