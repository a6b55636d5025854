/*
 * Runs KaJTangManager's server login check on a background thread: if the request is sent, its
 * callback delivers the verdict, while a failed send or an exception ends in a 102 login failure
 * message.
 */
package app.sdk.bridge;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the server login check off the calling thread.
 */
class LoginCheckRunnable implements Runnable {
    final KaJTangManager manager;

    private Object userData;
    private Object customParam;

    public LoginCheckRunnable(KaJTangManager manager, Object userData, Object customParam) {
        this.manager = manager;
        this.userData = userData;
        this.customParam = customParam;
    }

    @Override
    public void run() {
        // userData must be non-null, because this call runs outside the try and toString on null
        // would end the thread with an exception.
        SdkLogger.log("KaJTangManager --- LoginCheckRunnable --- enter--- : " + userData.toString() + "--- customParam：" + customParam);

        try {
            DeviceCheck deviceCheck = DeviceCheck.getInstance(manager.mActivity);
            deviceCheck.getAppId();

            boolean loginCheckSendingOK = manager.userLoginCheck(userData);
            // The request went out, so KaJTangLoginCheckCallback reports the outcome.
            if (loginCheckSendingOK) {
                return;
            }
            // login check failed
            manager.handleCheckResult(loginCheckSendingOK, userData);

            if (loginCheckSendingOK) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.log("KaJTangManager --- LoginCheckRunnable --- LoginCheck  Exception ERROR:" + e.toString());
        }

        // error handle
        JSONObject errorTag = null;
        try {
            errorTag = new JSONObject().put("reason", "Login operation success, but check failed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gives {"message":"login failed","data":{"reason":...}}. data is omitted if errorTag
        // stays null.
        String failedMessage = manager.buildMessageJson("login failed", errorTag);
        Message failedMsg = MessageFactory.buildErrorMessage(String.valueOf(-1), failedMessage);
        // what 102 with arg1 0 reports a login failure on the host bus.
        failedMsg.what = 102;
        failedMsg.arg1 = 0;
        DeviceCheck.sendMessage(failedMsg);
    }
}
