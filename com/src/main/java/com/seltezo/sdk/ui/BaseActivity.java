package com.seltezo.sdk.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.LinkedList;

/**
 * A screen that shows one view at a time from a stack: pushing a view shows it, popping shows the
 * one below, and popping the last one closes the screen.
 */
public class BaseActivity extends FragmentActivity {
	private LinkedList<View> views = new LinkedList<View>();

	public void pushView2Stack(View view) {
		views.push(view);
		setContentView(view);
	}

	public void popViewFromStack() {
		if (!views.isEmpty()) {
			views.pop();
		}
		if (views.isEmpty()) {
			finish();
		} else {
			setContentView(views.peek());
		}
	}

	/** True while the view shown is the last one (the screen's first). */
	public boolean isTop() {
		return views.size() <= 1;
	}
}
