/*
 * Shows download progress as a bar and a percentage text, then switches to an install button once
 * told the download is finished. Pressing that button calls the install listener, and the dialog
 * stays open. Views are found in onCreate, so setProgress and setInstallButtonVisible need the
 * dialog already created.
 */
package com.talsaro.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltezo.sdk.util.MResource;

public class SyProgressDialog extends ProgressDialog implements View.OnClickListener {
	private ProgressBar progressBar;
	private TextView tvProgress;
	private TextView tvUpdateTip;
	private Button btnInstall;
	private Context context;
	private OnInstallListener listener;

	public SyProgressDialog(Context context) {
		super(context, MResource.getIdByName(context, "style", "MyDialog"));
		this.context = context;
	}

	public interface OnInstallListener {
		public void onInstall();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onInstall();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(context, "layout",
				"sysdk_sdk_progress_dialog"));
		progressBar = (ProgressBar) findViewById(MResource.getIdByName(context,
				"id", "progress_bar"));
		tvProgress = (TextView) findViewById(MResource.getIdByName(context,
				"id", "tv_progress"));
		tvUpdateTip = (TextView) findViewById(MResource.getIdByName(context,
				"id", "tv_update_tip"));
		btnInstall = (Button) findViewById(MResource.getIdByName(context, "id",
				"btn_install"));
		btnInstall.setOnClickListener(this);
		// Back press and outside touches cannot close it, so it stays up until the caller
		// dismisses it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public void setInstallButtonVisible() {
		tvProgress.setVisibility(View.GONE);
		tvUpdateTip.setText("下载完成");
		btnInstall.setVisibility(View.VISIBLE);
	}

	/**
	 * A null listener is ignored, so an earlier listener cannot be cleared this way.
	 */
	public void setInstallListener(OnInstallListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	/**
	 * Overrides ProgressDialog's setter to drive the custom views instead; a value of 42 sets the
	 * bar to 42 and the text to "42%".
	 */
	@Override
	public void setProgress(int value) {
		progressBar.setProgress(value);
		tvProgress.setText(new StringBuilder(String.valueOf(value)).append("%")
				.toString());
	}

}
