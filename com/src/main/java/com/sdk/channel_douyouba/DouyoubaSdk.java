/*
 * Connects the YF SDK's init, login, logout, payment, role-upload and exit calls to the channel
 * SDK reached through SYSDKManager, pairing each channel step with a request made through the
 * module's own network helpers. initSDK has to run first: it starts the channel manager, reads the
 * sdkParams field and jhVersionCode from the YF config, registers the channel logout listener and
 * forwards activity lifecycle events. login fills the shared UserInfo singleton from the channel
 * result and verifies it with the server, and logout, roleDataUpload and recycle later read, reset
 * or recycle that same singleton. pay places an order on the server, hands it to the channel, then
 * queries the order and reports the charge as a role upload.
 */
package com.sdk.channel_douyouba;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ingcle.yfsdk.ActivityCallbackAdapter;
import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.SDKConfigData;
import com.ingcle.yfsdk.YFListener;
import com.ingcle.yfsdk.YFSDK;
import com.ingcle.yfsdk.crash.YFCrashHandler;
import com.ingcle.yfsdk.net.NetCallBack;
import com.ingcle.yfsdk.net.NetResultCode;
import com.ingcle.yfsdk.utils.DialogUtil;
import com.sdk.channel_douyouba.login.LogoutNetUtils;
import com.sdk.channel_douyouba.login.NetUtils;
import com.sdk.channel_douyouba.model.UserInfo;
import com.sdk.channel_douyouba.pay.NetUtil;
import com.sdk.channel_douyouba.pay.QueryNetUtils;
import com.sdk.channel_douyouba.role.RoleNetUtils;
import com.sdk.channel_douyouba.util.Logger;
import com.sdk.channel_douyouba.util.TextUtil;
import com.sdk.channel_douyouba.util.Util;
import com.talsaro.sdk.SYSDKManager;
import com.talsaro.sdk.bean.RoleInfo;
import com.talsaro.sdk.listener.LoginResult;
import com.talsaro.sdk.listener.OnExitListener;
import com.talsaro.sdk.listener.OnLoginListener;
import com.talsaro.sdk.listener.OnPaymentListener;
import com.talsaro.sdk.listener.OnUserLogoutListener;
import com.talsaro.sdk.listener.PaymentResult;

public class DouyoubaSdk {


    /**
     * Parsed from the "Ingcle_jh_version_code" config entry in initSDK and stays 0 until then; a
     * value of 111 or more turns on YFCrashHandler.
     */
    public static int jhVersionCode = 0;
    /**
     * Created on the first getInstance call; DouyoubaGame and DouyoubaPay both go through it, so
     * the fields below are shared by all their calls.
     */
    private static DouyoubaSdk instance = null;

    private DouyoubaSdk() {

    }

    public static DouyoubaSdk getInstance() {
        if (instance == null) {
            instance = new DouyoubaSdk();
        }
        return instance;
    }

    /**
     * YF config copied in initSDK; login receives a parameter of the same name, which hides this
     * field inside that method.
     */
    private SDKConfigData sdkParams;
    /**
     * Holds the listener passed to the latest logout call.
     */
    private YFListener.CommonListener logoutListener;

    /**
     * Stores the completed order in PayParams' static holder; pay calls it only after the order
     * query succeeds, after the game has been told.
     */
    private void updatePayParams(PayParams payInfo) {
        PayParams.setPayParams(payInfo);
    }

    /**
     * Stores the role in RoleParams' static holder so later code can read the latest uploaded
     * role.
     */
    private void updateRoleParams(RoleParams roleParams) {
        RoleParams.setRoleParams(roleParams);
    }
    void initSDK(final Activity mContext, final YFListener cb) {
        SYSDKManager.getInstance(mContext).init(mContext);
        // Boolean.parseBoolean returns false for null or anything other than "true" in any case,
        // so a missing "show_log" entry leaves logging off.
        Logger.setLog(Boolean.parseBoolean(Util.channelConfigMap.get("show_log")));
        SYSDKManager.getInstance(mContext).onCreate();
        // Logouts started from the channel side are passed on to YFSDK.logout so the YF layer and
        // the game learn of them; a failed channel logout is only logged.
        SYSDKManager.getInstance(mContext).setUserLogoutListener(new OnUserLogoutListener() {

            @Override
            public void onLogoutSuccess(int code,String msg) {
                Logger.msg("逗游注销回调成功");
                YFSDK.getInstance(mContext).logout(mContext);
            }

            @Override
            public void onLogoutFailure(int code,String msg) {
                Logger.msg("逗游注销回调失败");
            }

        });
        sdkParams = YFSDK.getInstance(null).getSDKParams();
        // Integer.parseInt throws if the entry is missing or not numeric, which ends initSDK
        // before the lifecycle callbacks are set and before initCallback is sent. Example: "112"
        // gives 112 >= 111, so the crash handler starts; "110" skips it.
        jhVersionCode= Integer.parseInt(sdkParams.getString("Ingcle_jh_version_code"));
        if (jhVersionCode >= 111) {
            YFCrashHandler.getInstance().init(mContext.getApplicationContext());
        }
        // Each lifecycle event the YF layer reports is forwarded to the channel manager; onCreate
        // is left empty because the channel manager's onCreate was already called above.
        YFSDK.getInstance(null).setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                SYSDKManager.getInstance(mContext).onStart();
            }

            @Override
            public void onResume() {
                SYSDKManager.getInstance(mContext).onResume();
            }

            @Override
            public void onPause() {
                SYSDKManager.getInstance(mContext).onPause();
            }

            @Override
            public void onStop() {
                SYSDKManager.getInstance(mContext).onStop();
            }

            @Override
            public void onDestroy() {
                SYSDKManager.getInstance(mContext).onDestroy();
            }


            @Override
            public void onRestart() {
                SYSDKManager.getInstance(mContext).onRestart();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                SYSDKManager.getInstance(mContext).onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                SYSDKManager.getInstance(mContext).onNewIntent(newIntent);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                SYSDKManager.getInstance(mContext).onConfigurationChanged(newConfig);
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            // A back press asks the channel to exit through recycle with no CommonListener, so
            // recycle answers through cb.exitGameCallback instead.
            @Override
            public void onBackPressed() {
                Logger.msg("DouyoubaSdk onBackPressed");
                SYSDKManager.getInstance(mContext).onBackPressed();
                recycle(mContext, null, cb);
            }
        });
        // Sent straight away on the calling thread, without waiting for any channel callback.
        cb.initCallback("初始化成功");
    }
    void login(final Activity mContext, final SDKConfigData sdkParams, final YFListener.LoginListener cb) {
        // Locks on the singleton so two login calls cannot both pass the dialog check below at
        // once.
        synchronized (this) {
            Logger.msg("DouyoubaSdk------------login-------------");
            // 已有登录对话框显示时不重复发起登录
            if (!DialogUtil.isShowing()) {
                DialogUtil.showDialog(mContext, "登录验证中");
            } else {
                return;
            }
            SYSDKManager.getInstance(mContext).login(mContext, true, new OnLoginListener() {
                @Override
                public void onLoginSuccess(LoginResult result) {
                    Logger.msg("DouyoubaSdk onLoginSuccess");
                    // Channel login fields go into the shared UserInfo before server verification;
                    // logintime is turned into a string by concatenation.
                    final UserInfo user = UserInfo.getInstance();
                    user.setChannel_id(sdkParams.getString("channel_id"));
                    user.setChannelToken(result.memkey);
                    user.setLast_login_time("" + result.logintime);
                    user.setUsername(result.username);
                    user.setSign(result.sign);
                    // The server verifies the channel login; on success the YF LoginResult is
                    // built from the server's reply, with its player token and the game_id from
                    // config.
                    new NetUtils().setModle(user).dowork(mContext, new NetCallBack<UserInfo, NetResultCode>() {
                        @Override
                        public void onInitSuccess(UserInfo resultObject) {
                            // Dismissal is wrapped so an exception while closing the dialog cannot
                            // stop the callback below from running.
                            try {
                                DialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            com.ingcle.yfsdk.LoginResult loginResult = new com.ingcle.yfsdk.LoginResult(resultObject.getPlayer_id(), resultObject.getChannel_id(), resultObject.getAgent(), resultObject.toStatJson().toString());
                            loginResult.setToken(resultObject.getPlayer_token());
                            loginResult.setGameId(sdkParams.getString("game_id"));
                            cb.succeed(loginResult);
                        }

                        @Override
                        public void onInitFail(NetResultCode data) {
                            try {
                                DialogUtil.dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Server failures pass on the server's code and message, and the same
                            // message is shown as a toast.
                            cb.failure(data.code, data.msg);
                            Util.showNetFailToast(mContext, data.msg, null);

                        }
                    });
                }

                @Override
                public void onLoginFailure(int code,String msg) {
                    Logger.msg("DouyoubaSdk onLoginFailure");
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Channel login failures are always reported with code 2 and a fixed message;
                    // the channel's own code and msg are not passed on.
                    cb.failure(2, "渠道登录失败");
                    Util.showNetFailToast(mContext, "渠道登录失败", null);

                }
            });
        }
    }
    void logout(final Activity mContext, YFListener.CommonListener cb) {
        logoutListener = cb;
        // Server-side logout runs first. Only on success are the channel logout and the UserInfo
        // reset done, but cb.callback runs in both branches, so the caller sees logout as finished
        // either way.
        new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(mContext, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onInitSuccess(NetResultCode code) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SYSDKManager.getInstance(mContext).logout();
                UserInfo.resetInstance();
                cb.callback();
            }

            @Override
            public void onInitFail(NetResultCode code) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cb.callback();
            }
        });
    }
    void pay(final Activity mContext, PayParams payParams, final YFListener.PayListener callback) {
        Logger.msg("DouyoubaSdk------------Pay-------------");
        DialogUtil.showDialog(mContext, true, "正在下单");
        // An empty or whitespace-only extension is replaced by the CP order id. Example: extension
        // " " trims to "", so the extension becomes getCpOrderId().
        if (payParams.getExtension() == null || payParams.getExtension().trim().equals("")) {
            payParams.setExtension(payParams.getCpOrderId());
        }

        // Blank VIP and role levels default to "0" and "1" in the order request; the role record
        // built after ordering defaults a blank role level to "0" instead.
        payParams.setVipLevel(TextUtil.isStrNull(payParams.getVipLevel()) ? "0" : payParams.getVipLevel());
        payParams.setRoleLevel(TextUtil.isStrNull(payParams.getRoleLevel()) ? "1" : payParams.getRoleLevel());

        // The server creates the order; the PayParams it returns, not the input, supplies the
        // role, price, product and order id sent to the channel.
        new NetUtil().setModle(payParams).dowork(mContext, new NetCallBack<PayParams, NetResultCode>() {
            @Override
            public void onInitFail(NetResultCode data) {
                try {
                    DialogUtil.dismissDialog();
                    Util.showNetFailToast(mContext, null, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.failure(data.code, data.msg);
            }

            @Override
            public void onInitSuccess(final PayParams result) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Built before the channel payment and uploaded only after the order query
                // succeeds, as a role record of data type 5 that carries the charge amount.
                final RoleParams roleParam = new RoleParams();
                roleParam.setRoleid(result.getRoleId());
                roleParam.setRoleName(result.getRoleName());
                roleParam.setRoleVip(TextUtil.isStrNull(result.getVipLevel()) ? "0" : result.getVipLevel());
                roleParam.setRoleLevel(TextUtil.isStrNull(result.getRoleLevel()) ? "0" : result.getRoleLevel());
                roleParam.setServerId(result.getServerId());
                roleParam.setServerName(result.getServerName());
                roleParam.setDataType(5);
                // The price is cast to int and sent as a string, so any fraction is dropped; 6.0
                // is sent as "6".
                SYSDKManager.getInstance(mContext).pay(mContext,
                        result.getRoleId(),
                        result.getRoleName(),
                        result.getRoleLevel(),
                        "" + (int) result.getPrice(),
                        result.getServerId(),result.getProductId(), result.getProductName(), result.getProductdesc(),
                        result.getOrderId(), new OnPaymentListener() {

                            @Override
                            public void onPaySuccess(PaymentResult paymentResult) {
                                Logger.msg("DouyoubaSdk DY onPaySuccess");
                                // Channel success alone is not reported; the server is queried for
                                // the order, and only a successful query leads to
                                // callback.succeed.
                                new QueryNetUtils().setModle(result).dowork(mContext, new NetCallBack<NetResultCode, NetResultCode>() {

                                    @Override
                                    public void onInitSuccess(NetResultCode resultObject) {
                                        Logger.msg("DouyoubaSdk Query onInitSuccess");
                                        RoleNetUtils rnu = new RoleNetUtils();
                                        // The charge amount comes from the caller's original
                                        // payParams, not the server result; a null callback means
                                        // the upload's outcome is not reported.
                                        rnu.setChargeMoney(payParams.getPrice());
                                        rnu.setModle(roleParam).dowork(mContext, null);
                                        callback.succeed(resultObject.msg);
                                        updatePayParams(result);
                                    }

                                    @Override
                                    public void onInitFail(NetResultCode data) {
                                        Logger.msg("DouyoubaSdk Query onInitFail");
                                        // A failed order query is reported as a payment failure
                                        // even though the channel reported success.
                                        callback.failure(data.code, data.msg);
                                    }
                                });
                            }

                            @Override
                            public void onPayFailure(int code,String msg,String money) {
                                Logger.msg("DouyoubaSdk DY onPayFailure");
                                // The channel's code and message are passed on; its money argument
                                // is not used.
                                callback.failure(code, msg);
                            }
                        });
            }
        });
    }
    /**
     * Exactly one of cl and yfListener is meant to be given: cl is used when non-null, otherwise
     * yfListener.exitGameCallback. Only a successful exit recycles UserInfo.
     */
    void recycle(Activity activity, YFListener.CommonListener cl, YFListener yfListener) {
        SYSDKManager.getInstance(activity).exit(activity, new OnExitListener() {
            @Override
            public void onSuccess() {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UserInfo.recycleInstance();
                if (cl != null) {
                    cl.callback();
                } else {
                    yfListener.exitGameCallback();
                }
            }

            @Override
            public void onFailure() {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cl != null) {
                    cl.callback();
                } else {
                    yfListener.exitGameCallback();
                }
            }
        });
    }
    void roleDataUpload(final Activity mContext, RoleParams roleParam, final YFListener.Listener cb) {
        // The role is stored in the static holder and in UserInfo before the upload, so later
        // requests such as logout see it.
        updateRoleParams(roleParam);
        UserInfo.getInstance().setRoleParams(roleParam);
        new RoleNetUtils().setModle(roleParam).dowork(mContext, new NetCallBack<NetResultCode, NetResultCode>() {
            @Override
            public void onInitSuccess(NetResultCode resultObject) {
                cb.succeed(resultObject.msg);
            }

            @Override
            public void onInitFail(NetResultCode data) {
                // A server failure is also reported through succeed with its message, so callers
                // of roleDataUpload never get a failure.
                cb.succeed(data.msg);
            }
        });
        // The channel role update starts right after the server request is sent and does not wait
        // for its result.
        RoleInfo role = new RoleInfo();
        // Data type 2 marks a newly created role; every other type is sent as an update.
        if (roleParam.getDataType() == 2) {
            role.setCreateRole(true);
        } else {
            role.setCreateRole(false);
        }
        // A create time of 0 means none was given, so the current time in milliseconds is sent
        // instead.
        if (roleParam.getRoleCreateTime() == 0) {
            role.setRoleCreateTime("" + System.currentTimeMillis());
        } else {
            role.setRoleCreateTime("" + roleParam.getRoleCreateTime());
        }

        role.setPartyName(roleParam.getPartyName());
        role.setRoleBalance(roleParam.getRoleBalance());
        role.setRoleID(roleParam.getRoleid());
        role.setRoleLevel(roleParam.getRoleLevel());
        role.setRoleName(roleParam.getRoleName());
        role.setServerID(roleParam.getServerId());
        role.setServerName(roleParam.getServerName());
        role.setVipLevel(roleParam.getRoleVip());
        SYSDKManager.getInstance(mContext).updateGameRoleData(mContext, role);
    }

}
