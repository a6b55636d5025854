package com.seltezo.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.sdk.bean.RoleInfo;

public class DialogUtil {
	private static Button btnLogout;
	private static Button btnGift;
	private static Button btnBbs;
	private static View view;
	private static ImageView iv_pd;
	private static TextView tv_msg;
	private static Dialog dialog;
	
	private static Dialog logoutDialog;
	private static Dialog exitDialog;
	private static Button btnClose;
	private static Button btnExit;
	
	public static Dialog craeteDialog(Context context,boolean isCancel,String messages){
		Dialog dialog = new Dialog(context, MResource.getIdByName(context, "style", "sysdk_customDialog"));
		View view = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "sysdk_ttw_pd"), null);
		ImageView iv_pd = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "iv_circle"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_msg = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_msg"));
		dialog.setContentView(view);
		tv_msg.setText(messages);
		
		if(dialog==null)
			return dialog;
		if (!dialog.isShowing()) {
			dialog.setCancelable(isCancel);
			iv_pd.startAnimation(rotaAnimation());
			dialog.show();
		}
		return dialog;
	}
	
	public static void dismissDialog() throws Exception{
		if(dialog==null)
			return ;
		if (dialog.isShowing()) {
			System.out.println("showDialog dismiss");
			dialog.dismiss();
			iv_pd.clearAnimation();
			dialog = null;
		}
	}
	
	public static void dismissDialog(Context context) throws Exception{
		if(dialog==null)
			return ;
		if (dialog.isShowing()) {
			System.out.println("showDialog dismiss");
			dialog.dismiss();
			iv_pd.clearAnimation();
			dialog = null;
		}
	}
	
	private static void init(Context context){
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "sysdk_customDialog"));
		view = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "sysdk_ttw_pd"), null);
		iv_pd = (ImageView) view.findViewById(MResource.getIdByName(context, "id", "iv_circle"));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		tv_msg = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_msg"));
		dialog.setContentView(view);
	}
	public static Animation rotaAnimation() {
		RotateAnimation rotateAnim = new RotateAnimation(0f, +355f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnim.setInterpolator(lir);
		rotateAnim.setDuration(888);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setStartOffset(0);
		rotateAnim.setRepeatMode(Animation.RESTART);
		return rotateAnim;
	}

	public static void showDialog(Context context, String text) {
		init(context);
		tv_msg.setText(text);
		if (!dialog.isShowing()) {
			System.out.println("showDialog showDialog");
			iv_pd.startAnimation(rotaAnimation());
			dialog.show();
		}
	}
	
	public static void showDialog(Context context, boolean isCancel, String text) {
		init(context);
		tv_msg.setText(text);
		if (!dialog.isShowing()) {
			dialog.setCancelable(isCancel);
			iv_pd.startAnimation(rotaAnimation());
			dialog.show();
		}
	}

	public static boolean isShowing() {
		if (dialog != null && dialog.isShowing()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void showRoleInfoDialog(Context context, RoleInfo info) {
		android.app.AlertDialog.Builder alert = 
				new android.app.AlertDialog.Builder(context);
		AlertDialog dialog = alert.setTitle("角色更新信息")
        .setMessage(info.toString())
        .setPositiveButton("确定", null)
        .create();
		dialog.show();
	}
	
	/**
	 * 判断当前屏幕方向为横屏还是竖屏 竖屏时为true 横屏时为 false
	 */
	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public static void setDialogSize(Context context,Dialog dialog){
		Window dialogWindow = dialog.getWindow();
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (DialogUtil.isScreenOriatationPortrait(context)) {
			lp.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		} else {
			lp.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		}
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * 注销用户时显示的Dialog
	 */
	public static void logoutDialog(Context context,final logoutListener eListener) {
		logoutDialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));
		View dialogView = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "sysdk_ttw_logout_dialog"), null);
		btnClose = (Button) dialogView.findViewById(MResource.getIdByName(context, "id", "btn_close"));
		btnBbs = (Button) dialogView.findViewById(MResource.getIdByName(context, "id", "btn_bbs"));
		btnGift = (Button) dialogView.findViewById(MResource.getIdByName(context, "id", "btn_gift"));
		btnLogout = (Button) dialogView.findViewById(MResource.getIdByName(context, "id", "btn_exit"));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnClose != null && v.getId() == btnClose.getId()) {
					DialogUtil.recycle();
					eListener.dismiss();
				}
				if (btnBbs != null && v.getId() == btnBbs.getId()) {
					DialogUtil.recycle();
					eListener.bbs();
				}
				
				if (btnGift != null && v.getId() == btnGift.getId()) {
					DialogUtil.recycle();
					eListener.gift();
				}
				if (btnLogout != null && v.getId() == btnLogout.getId()) {
					DialogUtil.recycle();
					eListener.logout();
				}
			}
		};
		btnClose.setOnClickListener(listener);
		btnBbs.setOnClickListener(listener);
		btnGift.setOnClickListener(listener);
		btnLogout.setOnClickListener(listener);
		
		logoutDialog.setCancelable(true);
		logoutDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogUtil.recycle();
				eListener.dismiss();
			}
		});
		logoutDialog.setCanceledOnTouchOutside(false);
		logoutDialog.setContentView(dialogView);
		final Window dialogWindow = logoutDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		if (logoutDialog != null && !logoutDialog.isShowing()) {
			logoutDialog.show();
			//设置此Dialog的大小
			setDialogSize(context,logoutDialog);
		}

	}
	
	public interface logoutListener {
		public void dismiss();

		public void bbs();

		public void gift();
		
		public void logout();
	}
	/**
	 * 退出游戏时显示的Dialog
	 */
	private static Activity activity;
	public static void exitDialog(Context context,final OnExitListener eListener) {
		activity = (Activity) context;
		exitDialog = new Dialog(context, MResource.getIdByName(context, "style", "MyDialog"));
		View dialogView = LayoutInflater.from(context).inflate(
				MResource.getIdByName(context, "layout", "sysdk_ttw_exit_dialog"), null);
		btnClose = (Button) dialogView.findViewById(MResource.getIdByName(context, "id", "btn_resume"));
		btnExit = (Button) dialogView.findViewById(MResource.getIdByName(context, "id", "btn_exit"));
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnClose != null && v.getId() == btnClose.getId()) {
					DialogUtil.recycle();
				}
				if (btnExit != null && v.getId() == btnExit.getId()) {
					exitDialog.setOnCancelListener(null);
					DialogUtil.recycle();
					// SDK退出
					eListener.success();
					activity.finish();
				}
			}
		};
		btnClose.setOnClickListener(listener);
		btnExit.setOnClickListener(listener);
		
		exitDialog.setCancelable(true);
		exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogUtil.recycle();
				eListener.fail();
			}
		});
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setContentView(dialogView);
		Window dialogWindow = exitDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		if (exitDialog != null && !exitDialog.isShowing()) {
			exitDialog.show();
			//设置此Dialog的大小
			setDialogSize(context,exitDialog);
		}
		
	}
	
	public interface OnExitListener {
		public void success();
		
		public void fail();
	}
	
	public static void recycle() {
		if (logoutDialog != null) {
			logoutDialog.dismiss();
			logoutDialog.cancel();
			logoutDialog = null;
		}
		if (exitDialog != null) {
			exitDialog.dismiss();
			exitDialog.cancel();
			exitDialog = null;
		}
	}
}
