package app.sdk.bridge;

import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

final class UserCheckCallback2 implements CompletionListener {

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
        if (code == 1 && recvStr != null && recvStr.length() != 0) {
            try {
                String s = DeviceCheck.getInstance(manager.activity).getAppId();
                boolean flag = false;
                // some channels need a looper on this worker thread to show the toast
                if (s != null) {
                    if (s.equals("F11") || s.equals("F13")) {
                        if (Thread.currentThread() != Looper
                                .getMainLooper().getThread()
                                && Looper.myLooper() == null) {
                            Looper.prepare();
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }
                }
                JSONObject jsonobject1 = new JSONObject(recvStr);
                int i = jsonobject1.optInt("status");
                int j = jsonobject1.optInt("result");
                int k = jsonobject1.optInt("mode");
                if (i != 0 || j != 0) {
                    Toast
                            .makeText(
                                    (manager.activity)
                                            .getApplicationContext(),
                                    "用户校验出错，请联系客服！", Toast.LENGTH_SHORT)
                            .show();
                    manager.handleCheckResult(false, customParam);
                    MessageFactory.handleLoginFailure(manager.activity);
                } else {
                    manager.handleCheckResult(true, customParam);
                }
                if (flag)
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

    UserCheckCallback2(SdkManager sdkmanager, Object obj) {
        manager = sdkmanager;
        customParam = obj;
    }

    final SdkManager manager;
    final Object customParam;
}
