package com.seltezo.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.seltezo.sdk.bean.WXbean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileUitl {
	public static String PAY_APPNAME = "com.moge.pay";

	public FileUitl() {
	}

	public static boolean assestCopyTo(Context cxt, String toPath) {
		int readLen = 0;
		String asset_payName = "MogePay.apk";
		File filePay = new File(toPath);
		if (!filePay.exists()) {//判断APK是否存在
			try {
				InputStream input = cxt.getAssets().open(asset_payName);//加载Asset目录的APK
				if (!filePay.exists()) {
					createFile(new File(toPath));//创建APK文件
				}
				FileOutputStream fos = new FileOutputStream(filePay);
				byte[] buffer = new byte[1024];
				while ((readLen = input.read(buffer)) != -1) {
					fos.write(buffer, 0, readLen);
				}
				fos.flush();
				input.close();
				fos.close();
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return filePay.exists();
	}

	public static void chmod(String permission, String fullName) {
		try {
			String command = "chmod " + permission +" "+ fullName;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean createFile(File desFile) throws IOException {
		if (!desFile.exists()) {
			makeDir(desFile.getParentFile());
		}
		return desFile.createNewFile();
	}

	public static boolean isInstalled(Context context, String packageName) {
		List<PackageInfo> pakageInfos = context.getPackageManager()
				.getInstalledPackages(0);
		for (PackageInfo packageInfo : pakageInfos) {
			if (packageName == null)
				break;
			if (packageName.equals(packageInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the pay app appName with the order to pay (extras "data" and "orderid"); does nothing
	 * when the app is not installed.
	 */
	public static void launchApp(Context context, String appName, WXbean wXbean) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(appName);
		if (intent == null) {
			MgLog.msg("支付应用未安装:" + appName);
			return;
		}
		intent.putExtra("data", wXbean.data);
		intent.putExtra("orderid", wXbean.orderId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 递归创建文件夹
	public static void makeDir(File dir) {
		if (!dir.getParentFile().exists()) {
			makeDir(dir.getParentFile());
		}
		dir.mkdir();
	}

}
