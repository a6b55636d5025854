/*
 * Handles the reply to a user check request. On a successful transfer with a non-empty body, it
 * parses the JSON status and result fields and reports pass or fail to the SdkManager along with
 * the stored user info. On failure it also shows a short toast and calls
 * MessageFactory.handleLoginFailure. Any other code, or an empty body, is only logged.
 */
package app.sdk.bridge;

import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

final class SdkManagerUserCheckCallback implements CompletionListener {

    @Override
    public void onCompleted(String recvStr, int code, int mode) {
        SdkLogger
                .log((new StringBuilder())
                        .append("xyUserCheck Test ----Response: ")
                        .append("http://api.paygate.example:81/gateway/api/15")
                        .append("--- onCompleted recvStr:").append(recvStr)
                        .append(",eventCode:").append(code).append(",mode:")
                        .append(mode).toString());
        SdkLogger.log((new StringBuilder())
                .append("HttpTransfersEvent ---- Thread:")
                .append(Thread.currentThread().getId())
                .append(", threadName: ").append(Thread.currentThread().getName())
                .toString());
        // Only code 1 with a non-empty body is treated as a reply. For example, code 1 with an
        // empty string falls to the else branch and is just logged.
        if (code == 1 && recvStr != null && recvStr.length() != 0) {
            try {
                String channel = DeviceCheck.getInstance(manager.activity).getAppId();
                boolean needLoop = false;
                // some channels need a looper on this worker thread to show the toast
                if (channel != null) {
                    if (channel.equals("F11") || channel.equals("F13")) {
                        // Prepares a looper only off the main thread and only when none exists
                        // yet, so Looper.prepare is never called twice on one thread. needLoop
                        // records that this call owns the new loop.
                        if (Thread.currentThread() != Looper
                                .getMainLooper().getThread()
                                && Looper.myLooper() == null) {
                            Looper.prepare();
                            needLoop = true;
                        } else {
                            needLoop = false;
                        }
                    }
                }
                JSONObject json = new JSONObject(recvStr);
                // optInt returns 0 for a missing key, so an empty object {} counts as a pass,
                // while {"status":0,"result":1} fails.
                int status = json.optInt("status");
                int result = json.optInt("result");
                int replyMode = json.optInt("mode");
                if (status != 0 || result != 0) {
                    Toast
                            .makeText(
                                    (manager.activity)
                                            .getApplicationContext(),
                                    "用户校验出错，请联系客服！", Toast.LENGTH_SHORT)
                            .show();
                    manager.handleCheckResult(false, userInfo);
                    MessageFactory.handleLoginFailure(manager.activity);
                } else {
                    manager.handleCheckResult(true, userInfo);
                }
                // Looper.loop blocks this thread dispatching queued messages, such as the toast,
                // until the looper quits. That is why it runs only after the result has been
                // handled.
                if (needLoop)
                    Looper.loop();
            } catch (Exception exception) {
                exception.printStackTrace();
                MessageFactory.handleLoginFailure(manager.activity);
            }
        } else {
            SdkLogger
                    .log((new StringBuilder())
                            .append("xyUserCheck Test ----Response: ")
                            .append("http://api.paygate.example:81/gateway/api/15")
                            .append("--- FAILED ---").toString());
        }
    }

    /**
     * Keeps the manager and user info so they can be used once the asynchronous reply arrives.
     */
    SdkManagerUserCheckCallback(SdkManager manager, Object userInfo) {
        this.manager = manager;
        this.userInfo = userInfo;
    }

    final SdkManager manager;
    final Object userInfo;
}
