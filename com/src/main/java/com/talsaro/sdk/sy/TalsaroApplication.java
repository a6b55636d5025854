/*
 * An Application subclass that keeps the default startup behaviour unchanged.
 */
package com.talsaro.sdk.sy;

import android.app.Application;

public class TalsaroApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
