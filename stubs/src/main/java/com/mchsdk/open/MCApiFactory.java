/*
 * Stand-in for the mchsdk channel SDK (com.mchsdk.open.MCApiFactory) that KaJTangManager reaches by
 * reflection on the object getMCApi() returns. It answers through the callback it is given, from
 * its input: login signs in the account the user gave (setAccount), or fails when none was given;
 * role upload and logout succeed; pay answers failed unless a test marked the next payment paid
 * (markNextPaid); the exit dialog answers the result a test chose (setExitResult). Each call is
 * logged under the tag "MCApiFactory".
 */
package com.mchsdk.open;

import android.content.Context;
import android.util.Log;

public class MCApiFactory {
    private static final String TAG = "MCApiFactory";
    private static MCApiFactory instance;
    private static String account;
    private static boolean nextPaid = false;
    private static int exitResult = -2;
    private String[] params;
    private LogoutCallback logoutCallback;

    public static synchronized MCApiFactory getMCApi() {
        if (instance == null) {
            instance = new MCApiFactory();
        }
        return instance;
    }

    /** The account the user signs in with at the next login; null means the user gives none. */
    public static void setAccount(String userAccount) {
        account = userAccount;
    }

    /** Marks the next payment paid: the only way a payment succeeds. */
    public static synchronized void markNextPaid() {
        nextPaid = true;
    }

    /** The user's choice in the exit dialog: -2 exit, -1 back to the game, -4 or another code. */
    public static void setExitResult(int resultCode) {
        exitResult = resultCode;
    }

    public void setParams(String channelId, String channelName, String gameId, String gameName, String gameKey,
            String secretKey, String payCallback) {
        params = new String[] { channelId, channelName, gameId, gameName, gameKey, secretKey, payCallback };
        Log.i(TAG, "setParams channel " + channelId + " " + channelName + ", game " + gameId + " " + gameName);
    }

    public void init(Context context, boolean debug) {
        Log.i(TAG, "init " + (params == null ? "without params" : "game " + params[2]));
    }

    public void initLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void initExitFromPersonInfoParams(IGPExitObsv obsv) {
        Log.i(TAG, "initExitFromPersonInfoParams");
    }

    public void startlogin(Context context, IGPUserObsv obsv) {
        String user = account;
        Log.i(TAG, "startlogin " + user);
        if (user == null || user.length() == 0 || params == null) {
            obsv.onFinish(new GPUserResult(-1, null, null, null));
            return;
        }
        String accountNo = String.valueOf(user.hashCode() & 0x7fffffff);
        obsv.onFinish(new GPUserResult(1, accountNo, Integer.toHexString((params[2] + ":" + accountNo).hashCode()), user));
    }

    public void pay(Context context, OrderInfo order, PayCallback callback) {
        boolean paid;
        synchronized (MCApiFactory.class) {
            paid = nextPaid;
            nextPaid = false;
        }
        Log.i(TAG, "pay " + order + (paid ? ": paid" : ": unpaid"));
        callback.callback(paid ? "0" : "-1");
    }

    public void uploadRole(Context context, String roleId, String serverId, String serverName, String roleName,
            String level, UploadRoleCallBack callback) {
        Log.i(TAG, "uploadRole " + roleId + " (" + roleName + ") level " + level + ", server " + serverId + " "
                + serverName);
        callback.onUploadComplete(roleId == null || roleId.length() == 0 ? "0" : "1");
    }

    public void loginout(Context context) {
        Log.i(TAG, "loginout");
        if (logoutCallback != null) {
            logoutCallback.logoutResult("1");
        }
    }

    public void startFloating(Context context) {
        Log.i(TAG, "startFloating");
    }

    public void stopFloating(Context context) {
        Log.i(TAG, "stopFloating");
    }

    public void exitDialog(Context context, IGPExitObsv obsv) {
        Log.i(TAG, "exitDialog " + exitResult);
        obsv.onExitFinish(new GPExitResult(exitResult));
    }
}
