/*
 * Shows a full-screen splash image that fades in, then opens the game's main activity. onCreate
 * builds the layout, appendAnimation picks the drawable and starts the fade, and toGameActivity
 * starts the activity class named by main_activity_yf in Util.channelConfigMap. That map must be
 * filled before this activity runs.
 */
package com.sdk.channel_douyouba.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 *
 * @Description: Splash页
 *
 */
public class YFJHSplashActivity extends Activity {
	Button btn_enter;

	private void toGameActivity() {
		String mainActivity = Util.channelConfigMap.get("main_activity_yf");
		// If the class cannot be loaded, the exception is only printed and the splash stays on
		// screen.
		try {
			Class<?> clazz;
			clazz = Class.forName(mainActivity);
			Intent intent = new Intent(this, clazz);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void appendAnimation(ImageView imageView) {
		// The landscape image is used by default and the portrait one when the device is in
		// portrait; either may be absent.
		int resId = getResources().getIdentifier("dysdk_sdk_splash_landscape",
				"drawable", getPackageName());
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			resId = getResources().getIdentifier(
					"dysdk_sdk_splash_portrait", "drawable", getPackageName());
		}
		// A resource id of 0 means the drawable was not found, so the game opens immediately
		// without a splash.
		if (resId != 0) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			// The fade runs once over 3000 ms, and the game opens when it ends.
			alphaAnimation.setDuration(3000);
			alphaAnimation.setRepeatCount(0);
			alphaAnimation.setRepeatMode(Animation.REVERSE);
			imageView.setImageResource(resId);
			imageView.setAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					toGameActivity();
				}
			});
		} else {
			toGameActivity();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams iParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout content = new FrameLayout(this);
		content.setBackgroundColor(Color.GRAY);
		content.addView(imageView, iParams);

		setContentView(content);
		appendAnimation(imageView);
	}
}
