/*
 * Runs a login check off the main thread, passing the login info to the manager's local check and
 * then to its remote check. On any exception it sends a login-failed result message with what 102
 * through DeviceCheck. For channels F11 and F13 on a non-main thread, it first prepares a Looper
 * so those calls have one.
 */
package app.sdk.bridge;

import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCheckTask implements Runnable {
    final ChannelSdkManager manager;
    private Object loginInfo;
    private Object customParam;

    /**
     * @param loginInfo   登录信息
     * @param customParam 透传参数
     */
    public LoginCheckTask(ChannelSdkManager manager, Object loginInfo, Object customParam) {
        this.manager = manager;
        this.loginInfo = loginInfo;
        this.customParam = customParam;
    }

    @Override
    public void run() {
        SdkLogger.log("HuoManager --- LoginCheckRunnable --- enter--- : " + loginInfo.toString() + "--- customParam：" + customParam);
        // Set to 1 only when this run prepared the Looper itself, so loop is entered only for a
        // Looper this thread owns.
        int needLoop = 0;
        try {
            String channel = DeviceCheck.getInstance(manager.activity).getAppId();
            // Channels F11 and F13 need a Looper on this worker thread
            if (!(channel == null || !(channel.equals("F11") || channel.equals("F13")) || Thread.currentThread() == Looper.getMainLooper().getThread())) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                    needLoop = 1;
                }
            }
            // The local check runs first, then the remote one; an exception from either skips what
            // follows and lands in the failure branch.
            manager.userLoginCheck(loginInfo);
            manager.remoteUserCheck(loginInfo);
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.log("HuoManager --- LoginCheckRunnable --- LoginCheck  Exception ERROR:" + e.toString());
            JSONObject reasonJson = null;
            try {
                reasonJson = new JSONObject().put("reason", "Login operation success, but check failed");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            String failedMessage = manager.buildResultJson("login failed", reasonJson);
            // The failure message carries the code -1 as a string and arg1 set to 0.
            Message message = MessageFactory.buildMessage(String.valueOf(-1), failedMessage);
            message.what = 102;
            message.arg1 = 0;
            DeviceCheck.sendMessage(message);
            if (needLoop != 0) {
                Looper.loop();
            }
        }
    }
}
