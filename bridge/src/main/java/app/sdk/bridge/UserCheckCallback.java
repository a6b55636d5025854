/*
 * Handles the reply to the user check made during login. A reply with event code 1 and a non-empty
 * body is parsed as JSON. If status and result are both 0, success goes to
 * ChannelSdkManager.onCheckState. Otherwise it shows a Toast, reports failure and calls
 * MessageFactory.handleLoginFailure. Any other reply is only logged.
 */
package app.sdk.bridge;

import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

class UserCheckCallback implements CompletionListener {
    final ChannelSdkManager manager;
    final Object data;

    UserCheckCallback(ChannelSdkManager manager, Object data) {
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void onCompleted(String response, int eventCode, int mode) {
        int needLoop = 0;
        SdkLogger.log("xyUserCheck Test ----Response: http://api.checkout.example:81/Checkout/api/15--- onCompleted recvStr:" + response + ",eventCode:" + eventCode + ",mode:" + mode);
        SdkLogger.log("HttpTransfersEvent ---- Thread:" + Thread.currentThread().getId() + ", threadName: " + Thread.currentThread().getName());
        // The length test keeps an empty body from reaching the JSON parser.
        if (eventCode == 1 && response != null && response.length() != 0) {
            try {
                String channel = DeviceCheck.getInstance(manager.activity).getAppId();
                // Channels F11 and F13 need a Looper on this worker thread
                if (!(channel == null || !(channel.equals("F11") || channel.equals("F13")) || Thread.currentThread() == Looper.getMainLooper().getThread())) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                        needLoop = 1;
                    }
                }
                JSONObject json = new JSONObject(response);
                // optInt returns 0 for a missing key, so a reply lacking both status and result is
                // taken as a pass; for example, status 0 with result 2 fails on result alone.
                int status = json.optInt("status");
                int result = json.optInt("result");
                json.optInt("mode");
                if (status == 0 && result == 0) {
                    ChannelSdkManager.onCheckState(manager, true, data);
                } else {
                    Toast.makeText(manager.activity.getApplicationContext(), "用户校验出错，请联系客服！", Toast.LENGTH_SHORT).show();
                    ChannelSdkManager.onCheckState(manager, false, data);
                    MessageFactory.handleLoginFailure(manager.activity);
                }
                // Only a Looper prepared by this call is run; loop blocks this thread until that
                // Looper quits, after the check state has already been reported.
                if (needLoop != 0) {
                    Looper.loop();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A JSON parse error or any other exception goes straight to the login failure
                // handling, without calling onCheckState.
                MessageFactory.handleLoginFailure(manager.activity);
            }
        } else {
            SdkLogger.log("xyUserCheck Test ----Response: http://api.checkout.example:81/Checkout/api/15---" + " FAILED " + "---");
        }
    }
}
