/*
 * Stand-in for the yaoyue channel SDK (com.yaoyue.release.YYReleaseSDK) that SdkManager reaches by
 * reflection. It answers through the ICallback it is given, from its input: login signs in the
 * account the user gave (setAccount), or fails when none was given; role, logout and exit succeed;
 * pay answers unpaid unless the order was marked paid (markPaid, a test's own call). Each call is
 * logged under the tag "YYReleaseSDK".
 */
package com.yaoyue.release;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yaoyue.release.model.GameInfo;
import com.yaoyue.release.model.GamePayInfo;
import com.yaoyue.release.model.UserInfoModel;

import java.util.HashSet;
import java.util.Set;

public class YYReleaseSDK {
    private static final String TAG = "YYReleaseSDK";
    private static YYReleaseSDK instance;
    private static String account;
    private static final Set<String> paidOrders = new HashSet<String>();
    private int logins = 0;

    public static synchronized YYReleaseSDK getInstance() {
        if (instance == null) {
            instance = new YYReleaseSDK();
        }
        return instance;
    }

    /** The account the user signs in with at the next login; null means the user gives none. */
    public static void setAccount(String userAccount) {
        account = userAccount;
    }

    /** Marks the order with this cp order id paid: the only way a payment succeeds. */
    public static synchronized void markPaid(String cpOrderId) {
        paidOrders.add(cpOrderId);
    }

    public void sdkInit(Activity activity, ICallback callback) {
        Log.i(TAG, "sdkInit");
        callback.initSuccess();
    }

    public void sdkLogin(Activity activity, ICallback callback) {
        String user = account;
        Log.i(TAG, "sdkLogin " + user);
        if (user == null || user.length() == 0) {
            callback.onError(2, "登录取消");
            return;
        }
        logins++;
        String uid = String.valueOf(user.hashCode() & 0x7fffffff);
        callback.loginSuccess(new UserInfoModel(uid, Integer.toHexString((uid + ":" + logins).hashCode()), user));
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean online, ICallback callback) {
        Log.i(TAG, "setGameInfo " + gameInfo);
        if (gameInfo == null || gameInfo.getRoleId() == null) {
            callback.onError(5, "no role");
        } else {
            callback.setGameInfoSuccess(gameInfo.getRoleId());
        }
    }

    public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.i(TAG, "createRole " + gameInfo);
        if (gameInfo == null || gameInfo.getRoleId() == null) {
            callback.onError(4, "no role");
        } else {
            callback.createRoleSuccess();
        }
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        Log.i(TAG, "levelUpdate " + gameInfo);
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        Log.i(TAG, "doPay " + payInfo + " by " + gameInfo);
        boolean paid;
        synchronized (YYReleaseSDK.class) {
            paid = payInfo != null && paidOrders.contains(payInfo.getCpOrderId());
        }
        if (paid) {
            callback.paySuccess("YY" + payInfo.getCpOrderId());
        } else {
            callback.onError(3, "未支付");
        }
    }

    public void onSdkResume(Activity activity) {
        Log.i(TAG, "onSdkResume");
    }

    public void onSdkPause(Activity activity) {
        Log.i(TAG, "onSdkPause");
    }

    public void onSdkStop(Activity activity) {
        Log.i(TAG, "onSdkStop");
    }

    public void onSdkDestroy(Context context) {
        Log.i(TAG, "onSdkDestroy");
    }

    public void onSdkRestart(Context context) {
        Log.i(TAG, "onSdkRestart");
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.i(TAG, "onSdkLogOut " + gameInfo);
        callback.logoutSuccess();
    }

    public void onSdkExit(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.i(TAG, "onSdkExit " + gameInfo);
        callback.exitSuccess();
    }
}
