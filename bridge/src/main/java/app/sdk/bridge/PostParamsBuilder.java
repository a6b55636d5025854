package app.sdk.bridge;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON body of the remote user check from its arguments. */
final class PostParamsBuilder {
    private PostParamsBuilder() {
    }

    static JSONObject build(Context context, String channelKey, String appId, String channelId, String deviceId,
            String channelUserId) {
        JSONObject params = new JSONObject();
        try {
            params.put("channelkey", channelKey);
            params.put("appid", appId);
            params.put("channelid", channelId);
            params.put("deviceid", deviceId);
            params.put("channelUserId", channelUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
