package com.seltezo.sdk.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view of the SDK's screens: it inflates its layout into content_view, which the screen pushes
 * onto its stack, and handles the clicks of its own controls.
 */
public abstract class BaseView implements View.OnClickListener {
	protected LayoutInflater inflater;
	protected View content_view;

	public View getContentView() {
		return content_view;
	}
}
