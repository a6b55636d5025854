package com.example.game;

import com.sdk.channel_douyouba.util.DouyoubaApplicationListener;
import com.talsaro.sdk.sy.TalsaroApplication;

/**
 * The game's application, doing the framework's part: it hands its onCreate on to the plug-in's
 * application listener, which loads the channel config that the splash reads.
 */
public class GameApplication extends TalsaroApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		new DouyoubaApplicationListener(this).onCreate(this);
	}
}
