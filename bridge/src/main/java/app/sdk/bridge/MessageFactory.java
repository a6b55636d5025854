package app.sdk.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the messages that the managers hand to DeviceCheck.sendMessage, and the state reports.
 * The caller sets what and arg1 on the built message.
 */
public final class MessageFactory {
    private static final String KEY_CODE = "code";

    private MessageFactory() {
    }

    /**
     * A message carrying code ("0" success, "-1" failure, "10001" logout request) and content (JSON
     * or plain text): the content is {@code msg.obj} (a String) and the code is
     * {@code msg.getData().getString("code")}; read them back with getCode and getContent.
     */
    static Message buildMessage(String code, String content) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString(KEY_CODE, code);
        msg.setData(data);
        msg.obj = content;
        return msg;
    }

    /** The same message as buildMessage, logged as an error. */
    static Message buildErrorMessage(String code, String content) {
        SdkLogger.log("MessageFactory --- error --- code: " + code + ", content: " + content);
        return buildMessage(code, content);
    }

    public static String getCode(Message msg) {
        return msg.peekData() == null ? null : msg.peekData().getString(KEY_CODE);
    }

    public static String getContent(Message msg) {
        return msg.obj == null ? null : msg.obj.toString();
    }

    /** The session as JSON with the report type: 5 after a login state change, 3 after a pay one. */
    static String buildStateMessage(int type, SdkState state) {
        JSONObject report = new JSONObject();
        try {
            report.put("type", type);
            report.put("channelUserId", state.channelUserId);
            report.put("sessionId", state.sessionId);
            report.put("roleType", state.roleType);
            report.put("loginState", state.getLoginRecord().loginState);
            report.put("loginTime", state.getLoginRecord().loginTime);
            report.put("payStatus", state.getPayRecord().payStatus);
            report.put("callbackInfo", state.getPayRecord().callbackInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report.toString();
    }

    /** Writes a state report to the log. */
    static void sendMessage(Context context, String report) {
        SdkLogger.log("MessageFactory --- state report --- " + report);
    }

    /** Logs the exit; the game's exit listener decides what closes. */
    static void handleExit(Context context) {
        SdkLogger.log("MessageFactory --- exit --- " + context);
    }

    /** Tells the game that the server check refused the login: 102, code "-1", arg1 0. */
    static void handleLoginFailure(Context context) {
        JSONObject content = new JSONObject();
        try {
            content.put("message", "login failed");
            content.put("data", new JSONObject().put("reason", "Login operation success, but check failed"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = buildErrorMessage(String.valueOf(-1), content.toString());
        msg.what = 102;
        msg.arg1 = 0;
        DeviceCheck.sendMessage(msg);
    }
}
