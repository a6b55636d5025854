/* Stand-in for the host framework's JSON helper (com.ingcle.yfsdk.utils). */
package com.ingcle.yfsdk.utils;

import org.json.JSONObject;

public class JsonUtil {

    /** True when there is no reply object. */
    public static boolean isNull(JSONObject json) {
        return json == null;
    }
}
