/*
 * A ListView that steals touch events from its children only for mostly vertical drags.
 * Interception needs ListView's own decision and a true result from the gesture detector.
 * YScrollDetector supplies that result. Because && short-circuits, the detector only sees events
 * that ListView already wants to intercept. Horizontal drags are left to the children.
 */
package com.seltezo.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {

	/** 手势的监听类 */
	private GestureDetector mGestureDetector;
	/** 触屏事件的监听类 */
	View.OnTouchListener mGestureListener;

	public MyNoFocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		/** OnGestureListener的实现类 */
		mGestureDetector = new GestureDetector(new YScrollDetector());
		// Only the XML constructor removes the fading edge.
		setFadingEdgeLength(0);
	}

	public MyNoFocusListView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	public MyNoFocusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/**
		 * 管理多个touch事件. 如果横向滑动 屏蔽事件
		 */
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// 判断是否是上下滑动 如果是 直接返回true 否则返回false

			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

}
