/*
 * Asks the user to confirm an update. A click on either the confirm button or the close icon
 * dismisses the dialog, and only the confirm button first notifies the listener.
 */
package com.talsaro.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.seltezo.sdk.util.MResource;

public class SyUpdateDialog extends Dialog implements View.OnClickListener {
	private Button btnConfirm;
	private ImageView ivClose;
	private Context context;
	private OnConfirmListener listener;

	public SyUpdateDialog(Context context, OnConfirmListener listener) {
		super(context, MResource.getIdByName(context, "style", "MyDialog"));
		this.context = context;
		if (listener != null) {
			this.listener = listener;
		}
	}

	public interface OnConfirmListener {
		public void onConfirm();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnConfirm.getId() && listener != null) {
			listener.onConfirm();
		}
		// Runs for both views, so the close icon just dismisses, and confirm dismisses after the
		// callback.
		dismiss();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(context, "layout", "sysdk_sdk_update_dialog"));
		btnConfirm = (Button) findViewById(MResource.getIdByName(context, "id", "btn_confirm"));
		btnConfirm.setOnClickListener(this);
		ivClose = (ImageView) findViewById(MResource.getIdByName(context, "id", "iv_close"));
		ivClose.setOnClickListener(this);
		// Back press and outside touches are blocked, so the two views are the only way out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

	}

}
