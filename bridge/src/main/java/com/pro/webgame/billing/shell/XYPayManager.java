package com.pro.webgame.billing.shell;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.sdk.bridge.AssetReader;
import app.sdk.bridge.DeviceCheck;
import app.sdk.bridge.MessageFactory;
import app.sdk.bridge.SdkLogger;
import app.sdk.bridge.SdkState;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * The XYPay shell of the dytrwy channel. It creates the bridge manager that the asset
 * xypay/xypay_config.conf names (with its channel key), forwards each XYPay call to that manager's
 * own method, and turns the messages the manager sends through DeviceCheck (101 init, 102 login,
 * 103 logout, 104 pay, 105 role info, 107 exit; arg1 1 success, 0 failure, 2 a request of the
 * channel) into calls on the listener last given for that job.
 */
public class XYPayManager {
    private static final String CONFIG = "xypay/xypay_config.conf";
    /**
     * Per manager: its own names for setting the state, init and the role info, and the message
     * that carries its role-info result (JpManager and GameSdkManager send it as 103 and use 105
     * for their auth/type result, which is only logged here).
     */
    private static final String[][] MANAGERS = {
            { "app.sdk.bridge.SdkManager", "setUserState", "initSdk", "resetUserInfo", "105" },
            { "app.sdk.bridge.KaJTangManager", "setSession", "initSDK", "setRoleInfo", "105" },
            { "app.sdk.bridge.ChannelSdkManager", "setSession", "initSDK", "setUserInfo", "105" },
            { "app.sdk.bridge.JpManager", "setUserInfo", "initSDK", "resetUserInfo", "103" },
            { "app.sdk.bridge.GameSdkManager", "setUserInfo", "initSdk", "updateUserInfo", "103" } };
    private static XYPayManager instance = null;

    private String[] names;
    private Object manager;
    private int roleWhat;
    private OnInitXYPaySdkListener initListener;
    private OnLoginXYPaySdkListener loginListener;
    private OnLogoutXYPaySdkListener logoutListener;
    private OnPaymentXYPaySdkListener paymentListener;
    private OnSetUsrInfoXYPaySdkListener usrInfoListener;
    private OnExitXYPaySdkListener exitListener;

    private XYPayManager(Activity activity) {
        DeviceCheck.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onMessage(msg);
            }
        });
        try {
            JSONObject config = new JSONObject(AssetReader.readText(activity, CONFIG));
            for (String[] row : MANAGERS) {
                if (row[0].equals(config.getString("manager")))
                    names = row;
            }
            roleWhat = Integer.parseInt(names[4]);
            manager = Class.forName(names[0])
                    .getMethod("getInstance", Activity.class, String.class)
                    .invoke(null, activity, config.getString("channelKey"));
            call(names[1], new SdkState());
        } catch (Exception e) {
            SdkLogger.log("XYPayManager --- no manager from " + CONFIG + ": " + e
                    + (e.getCause() == null ? "" : " " + e.getCause()));
        }
    }

    public static XYPayManager getInstance(Activity activity) {
        if (instance == null)
            instance = new XYPayManager(activity);
        return instance;
    }

    public void XYPayInit(OnInitXYPaySdkListener listener) {
        initListener = listener;
        if (names != null)
            call(names[2]);
    }

    public void XYPayLogin(OnLoginXYPaySdkListener listener) {
        loginListener = listener;
        call("login", (Object) null);
    }

    public void XYPayLoginout(OnLogoutXYPaySdkListener listener) {
        logoutListener = listener;
        call("logout", (Object) null);
    }

    public void XYPayPay(PayInfo payInfo, OnPaymentXYPaySdkListener listener) {
        paymentListener = listener;
        JSONObject json = payInfo.toJson();
        call("pay", json.toString(), json.optString("cp_order_id"));
    }

    public void XYPaySetUsrInfo(UsrInfo usrInfo, OnSetUsrInfoXYPaySdkListener listener) {
        usrInfoListener = listener;
        if (names != null)
            call(names[3], usrInfo.toJson().toString());
    }

    public void XYPayExit(OnExitXYPaySdkListener listener) {
        exitListener = listener;
        call("exit");
    }

    /**
     * Calls the manager's public method of that name with as many of args as it takes (KaJTangManager's
     * pay takes no order id, JpManager's and GameSdkManager's logout no parameter).
     */
    private void call(String name, Object... args) {
        SdkLogger.log("XYPayManager --- " + name + " --- manager: " + manager);
        if (manager == null)
            return;
        for (Method method : manager.getClass().getMethods()) {
            int count = method.getParameterTypes().length;
            if (method.getName().equals(name) && count <= args.length) {
                try {
                    method.invoke(manager, Arrays.copyOf(args, count));
                } catch (Exception e) {
                    SdkLogger.log("XYPayManager --- " + name + " failed: " + e
                            + (e.getCause() == null ? "" : " " + e.getCause()));
                }
                return;
            }
        }
    }

    private void onMessage(Message msg) {
        String code = MessageFactory.getCode(msg);
        String content = MessageFactory.getContent(msg);
        boolean success = msg.arg1 == 1;
        SdkLogger.log("XYPayManager --- message " + msg.what + ", arg1 " + msg.arg1 + ", code "
                + code + ": " + content);
        if (msg.what == 101 && initListener != null) {
            if (success)
                initListener.initSuccess(code, content);
            else
                initListener.initError(code, content);
        } else if (msg.what == 102 && loginListener != null) {
            if (msg.arg1 == 2)
                loginListener.handleSDKMessage(code, content);
            else if (success)
                loginListener.loginSuccess(code, content);
            else
                loginListener.loginError(code, content);
        } else if (msg.what == roleWhat) {
            if (usrInfoListener == null)
                return;
            if (success)
                usrInfoListener.setUsrInfoSuccess();
            else
                usrInfoListener.setUsrInfoFail(content);
        } else if (msg.what == 103 && logoutListener != null) {
            if (success)
                logoutListener.logoutSuccess(code, content);
            else
                logoutListener.logoutError(code, content);
        } else if (msg.what == 104 && paymentListener != null) {
            if (success)
                paymentListener.paymentSuccess(code, content);
            else
                paymentListener.paymentError(code, content);
        } else if (msg.what == 107 && exitListener != null) {
            exitListener.exitXYPaySdk(content);
        }
    }
}
