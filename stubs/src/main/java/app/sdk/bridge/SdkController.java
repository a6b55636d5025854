/*
 * Stand-in for the account SDK controller that JpManager and GameSdkManager drive; the real SDK is not
 * part of the project. It answers at once through the registered callback's
 * dispatchEvent(requestCode, resultCode, result): login signs in the account the user gave (setAccount)
 * and gives (1, 0, {"productId", "productuserId", "ssid"}), the user id computed from that account and
 * the app id (the package name), then the account's auth result (3, 0, {"message", "type"}), its type
 * set by setAccountType; with no account the login is cancelled (1, 2, {"message"}). Role data gives
 * (4, 0, {"message"}), or (4, -1, ...) for text that is not JSON; switch account gives the server's
 * logout request (10000, 0, {"act":999}); logout gives (2, 0, {"message"}). The float view calls show
 * nothing. The stubs module is built before the bridge module, so the callback (an SdkCallback) and the user
 * state (an SdkState) are taken as plain objects and dispatchEvent is called by name.
 */
package app.sdk.bridge;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {
    private static SdkController instance = null;

    private final UserManager userManager = new UserManager();
    private static String account = null;
    private static int accountType = 0;
    private Object callback = null;
    private int sessions = 0;

    private SdkController() {
    }

    public static SdkController getInstance(Activity activity) {
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    /** The account the user signs in with at the next login; null means the user gives none. */
    public static void setAccount(String userAccount) {
        account = userAccount;
    }

    /** The auth type that the signed-in account carries. */
    public static void setAccountType(int type) {
        accountType = type;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /** The SdkCallback that receives every result; null detaches it. */
    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public void login(Activity activity, String loginParams) {
        String user = account;
        if (user == null || user.length() == 0) {
            answer(1, 2, message("login cancelled"));
            return;
        }
        String appId = activity.getPackageName();
        String userId = "u" + Integer.toHexString((appId + "|" + user).hashCode() & 0x7fffffff);
        sessions++;
        JSONObject result = new JSONObject();
        JSONObject auth = new JSONObject();
        try {
            result.put("productId", appId);
            result.put("productuserId", userId);
            result.put("ssid", userId + "-" + sessions);
            auth.put("message", "auth " + user);
            auth.put("type", accountType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        answer(1, 0, result.toString());
        answer(3, 0, auth.toString());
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
    }

    public void removeFloatView() {
    }

    public void switchAccount() {
        answer(10000, 0, "{\"act\":999,\"message\":\"switch account\"}");
    }

    public void logout() {
        answer(2, 0, message("logout"));
    }

    public void recycle() {
        callback = null;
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

    /** Takes the user state that the manager hands in (its SdkState); the stand-in reads none of it. */
    public static class UserManager {
        public void setUserInfo(Object userInfo) {
        }
    }
}
