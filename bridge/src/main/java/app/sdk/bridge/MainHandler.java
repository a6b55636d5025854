package app.sdk.bridge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the pay result that GameSdkManager's SDK posts to the handler given to pay (what 0 paid,
 * anything else failed; obj the text) and reports it as the 104 message and the pay state report.
 */
class MainHandler extends Handler {
    private final GameSdkManager manager;

    MainHandler(GameSdkManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message result) {
        String text = result.obj == null ? "" : result.obj.toString();
        SdkLogger.log("ZangaManager --- pay callback --- what: " + result.what + ", text: " + text);
        boolean paid = result.what == 0;
        JSONObject content = new JSONObject();
        try {
            content.put("message", paid ? "pay success" : "pay failed");
            if (text.length() > 0) {
                content.put("data", text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg;
        if (paid) {
            msg = MessageFactory.buildMessage(String.valueOf(0), content.toString());
        } else {
            msg = MessageFactory.buildErrorMessage(String.valueOf(-1), content.toString());
        }
        msg.what = 104;
        msg.arg1 = paid ? 1 : 0;
        DeviceCheck.sendMessage(msg);
        manager.userInfo.getPayRecord().setPayStatus(paid ? "1" : "0");
        MessageFactory.sendMessage(manager.activity, MessageFactory.buildStateMessage(3, manager.userInfo));
    }
}
