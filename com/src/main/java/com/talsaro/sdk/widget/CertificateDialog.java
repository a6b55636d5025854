/*
 * Shows a two-step identity dialog. The first confirm press swaps the scroll panel for the input
 * form, and the second press checks the name and ID number before passing them to the confirm
 * listener. The step field carries that state between clicks. Views are found in onCreate, so
 * clicks only arrive once the dialog is shown. The close button is visible only when canClose is
 * true, and its click goes to the separate dismiss listener.
 */
package com.talsaro.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.seltezo.sdk.util.MResource;

public class CertificateDialog extends Dialog implements View.OnClickListener {

	private boolean canClose;
	/**
	 * Moves from 1 to 2 once and never goes back, so every later confirm press runs the
	 * validation.
	 */
	private int step = 1;// 当前步骤

	private Context context;
	private ScrollView svVerify;
	private LinearLayout llVerify;
	private EditText etRealName;
	private EditText etIdNo;
	private Button btnConfirm;
	private Button btnClose;
	private OnCertificateListener listener;
	private OnDismissListener dismissListener;

	public interface OnCertificateListener {
		public void onConfirm(String realName, String idNo);
	}

	public interface OnDismissListener {
		public void onClose();
	}

	public CertificateDialog(Context context, boolean canClose,
			OnCertificateListener listener) {
		super(context, MResource.getIdByName(context, "style", "MyDialog"));
		this.context = context;
		this.listener = listener;
		this.canClose = canClose;
	}

	/**
	 * Accepts 2 to 8 characters from the CJK ideograph range only, so two ideographs pass while
	 * Latin letters, digits or a ninth ideograph fail.
	 */
	private boolean isChineseName(String name) {
		String regex = "[\u4e00-\u9fa5]{2,8}";
		return name.matches(regex);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnConfirm.getId()) {
			if (step == 1) {
				step = 2;
				svVerify.setVisibility(View.GONE);
				llVerify.setVisibility(View.VISIBLE);
				btnConfirm.setText("确\t\t\t定");
			} else {
				// Without a confirm listener the second step does nothing, not even validation; on
				// success the dialog stays open, so the listener must close it.
				if (listener != null) {
					String realName = etRealName.getText().toString();
					String idNo = etIdNo.getText().toString();
					if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNo)) {
						Toast.makeText(context, "请填写完整信息", Toast.LENGTH_SHORT)
								.show();
					}else if(!isChineseName(realName)){
						Toast.makeText(context, "请输入2位以上中文", Toast.LENGTH_SHORT).show();
					}
					else {
						listener.onConfirm(realName, idNo);
					}
				}
			}
		} else {
			// The dialog closes only when a dismiss listener is set, and that listener is told
			// before dismiss() runs.
			if (dismissListener != null) {
				dismissListener.onClose();
				dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(context, "layout",
				"sysdk_sdk_certificate_dialog"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		svVerify = (ScrollView) findViewById(MResource.getIdByName(context,
				"id", "sv_verify"));
		llVerify = (LinearLayout) findViewById(MResource.getIdByName(context,
				"id", "ll_verify"));
		etRealName = (EditText) findViewById(MResource.getIdByName(context,
				"id", "et_real_name"));
		etIdNo = (EditText) findViewById(MResource.getIdByName(context, "id",
				"et_id_no"));
		btnConfirm = (Button) findViewById(MResource.getIdByName(context, "id",
				"btn_confirm"));
		btnClose = (Button) findViewById(MResource.getIdByName(context, "id",
				"btn_close"));
		btnConfirm.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		if (canClose) {
			btnClose.setVisibility(View.VISIBLE);
		} else {
			btnClose.setVisibility(View.GONE);
		}

	}

	/**
	 * Overloads Dialog's own setter with the nested interface, and only the close-button click
	 * uses it.
	 */
	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

}
