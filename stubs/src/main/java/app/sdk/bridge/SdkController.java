/*
 * Stand-in for the account SDK controller that JpManager and GameSdkManager drive; the real SDK is not
 * part of the project. It answers at once through the registered callback's
 * dispatchEvent(requestCode, resultCode, result): login gives (1, 0, {"productId", "productuserId",
 * "ssid"}) computed from the login params and the app id (the package name); role data gives
 * (4, 0, {"message"}), or (4, -1, ...) for text that is not JSON; switch account gives the server's
 * logout request (10000, 0, {"act":999}); logout gives (2, 0, {"message"}). The float view calls keep a
 * shown/hidden state. The stubs module is built before 001_bridge, so the callback (an SdkCallback)
 * and the user state (an SdkState) are held as plain objects and dispatchEvent is called by name.
 */
package app.sdk.bridge;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {
    private static SdkController instance = null;

    private final UserManager userManager = new UserManager();
    private Object callback = null;
    private boolean floatViewShown = false;
    private int sessions = 0;

    private SdkController() {
    }

    public static SdkController getInstance(Activity activity) {
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /** The SdkCallback that receives every result; null detaches it. */
    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public void login(Activity activity, String loginParams) {
        String appId = activity.getPackageName();
        String userId = "u" + Integer.toHexString((appId + "|" + loginParams).hashCode() & 0x7fffffff);
        sessions++;
        JSONObject result = new JSONObject();
        try {
            result.put("productId", appId);
            result.put("productuserId", userId);
            result.put("ssid", userId + "-" + sessions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        answer(1, 0, result.toString());
    }

    public void resetUserInfo(Activity activity, String roleJson) {
        try {
            String roleId = new JSONObject(roleJson).optString("id");
            answer(4, 0, message("role data set: " + roleId));
        } catch (Exception e) {
            answer(4, -1, message("bad role data: " + roleJson));
        }
    }

    public void showFloatView() {
        floatViewShown = true;
    }

    public void removeFloatView() {
        floatViewShown = false;
    }

    public void switchAccount() {
        answer(10000, 0, "{\"act\":999,\"message\":\"switch account\"}");
    }

    public void logout() {
        answer(2, 0, message("logout"));
    }

    public void recycle() {
        callback = null;
        floatViewShown = false;
        userManager.userInfo = null;
        instance = null;
    }

    private static String message(String text) {
        JSONObject o = new JSONObject();
        try {
            o.put("message", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    private void answer(int requestCode, int resultCode, String result) {
        if (callback == null) {
            return;
        }
        try {
            callback.getClass().getMethod("dispatchEvent", int.class, int.class, String.class)
                    .invoke(callback, Integer.valueOf(requestCode), Integer.valueOf(resultCode), result);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the user state that the manager hands in (its SdkState). */
    public static class UserManager {
        Object userInfo = null;

        public void setUserInfo(Object userInfo) {
            this.userInfo = userInfo;
        }
    }
}
