/*
 * Used as an exit callback: when it fires, it sets sdk.isFirstAccess to true and finishes
 * sdk.activity instead of ending the process.
 */
package com.talsaro.sdk.dytrwy;

import com.pro.webgame.billing.shell.OnExitXYPaySdkListener;
import com.talsaro.sdk.utils.SyLogUtil;

class ExitFinishListener implements OnExitXYPaySdkListener {
	final TalsaroSDK sdk;
	
	ExitFinishListener(TalsaroSDK sdk){
		this.sdk = sdk;
	}
	
	@Override
	public void exitXYPaySdk(String message) {
		sdk.isFirstAccess = true;
		SyLogUtil.i("退出成功");
		sdk.activity.finish();
	}
}
