/*
 * On a dialog click, sets the shared sdk's isFirstAccess flag to true and calls
 * sdk.manager.XYPayExit. Once that callback reports back, it ends the whole process with
 * System.exit(0).
 */
package com.talsaro.sdk.dytrwy;

import android.content.DialogInterface;

import com.pro.webgame.billing.shell.OnExitXYPaySdkListener;
import com.talsaro.sdk.utils.SyLogUtil;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final TalsaroSDK sdk;
	ExitConfirmListener(TalsaroSDK sdk){
		this.sdk = sdk;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		sdk.isFirstAccess = true;
		SyLogUtil.i("退出成功");
		sdk.manager.XYPayExit(new OnExitXYPaySdkListener() {
			@Override
			public void exitXYPaySdk(String message) {
				SyLogUtil.i("Demo XYPayExit success: " + message);
				System.exit(0);
			}
		});
    }
}
