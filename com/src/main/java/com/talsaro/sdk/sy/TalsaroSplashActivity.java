/*
 * Forwards the splash screen's stop callback to onFinish, which subclasses must implement.
 */
package com.talsaro.sdk.sy;

import com.seltezo.sdk.ui.SDKSplashActivity;

public abstract class TalsaroSplashActivity extends SDKSplashActivity {

	@Override
	public void onSplashStop() {
		onFinish();
	}
	
	public abstract void onFinish();

}
