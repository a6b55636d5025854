/*
 * Shows a splash image chosen by screen orientation, then finishes after about 3000 ms of unpaused
 * time. A background thread sleeps in 100 ms steps and counts only steps where mPaused is false.
 * It then calls the onSplashStop hook and finishes. mPaused is written by onPause and onResume on
 * the UI thread and read by that worker thread.
 */
package com.seltezo.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.seltezo.sdk.util.MResource;

public class SDKSplashActivity extends Activity {

	/**
	 * The delay is in milliseconds, which is 30 counted ticks of 100 ms.
	 */
	private long mSplashTime = 3000;
	private ImageView imv_splash;

	private boolean mPaused;

	public SDKSplashActivity() {
		mPaused = false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout",
				"sysdk_sdk_splash"));

		imv_splash = (ImageView) findViewById(MResource.getIdByName(this, "id",
				"imv_splash"));

		// Orientations other than portrait and landscape leave the image without a background.
		int ort = getResources().getConfiguration().orientation;
		if (ort == Configuration.ORIENTATION_PORTRAIT) {
			imv_splash.setBackgroundDrawable(getResources().getDrawable(
					MResource.getIdByName(this, "drawable",
							"sysdk_sdk_splash_portrait")));
		} else if (ort == Configuration.ORIENTATION_LANDSCAPE) {
			imv_splash.setBackgroundDrawable(getResources().getDrawable(
					MResource.getIdByName(this, "drawable",
							"sysdk_sdk_splash_landscape")));
		}

		Thread th = new Thread() {
			public void run() {
				try {
					long t = 0;
					while (t < mSplashTime) {
						sleep(100);
						// Time spent paused is not counted; a 1 s pause delays the finish by about
						// 1 s.
						if (mPaused == false) {
							t += 100;
						}
					}
					onSplashStop();
				} catch (Exception e) {
					Log.e("Splash", e.getMessage());
				} finally {
					// finish runs even when the sleep or the hook throws.
					finish();
				}
			}
		};
		th.start();
	}

	/**
	 * An empty hook meant to be overridden; it runs on the worker thread, not the UI thread.
	 */
	public void onSplashStop() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key ends the whole process, not just this activity; every key returns true
			// after super handles it.
			System.exit(0);
			break;
		}// end switch
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;
	}
}
