/*
 * Bridges a host game to an external release SDK that is reached only through reflection, turning
 * the game's JSON requests into SDK calls and SDK callbacks into result messages. A single
 * SdkManager is built by getInstance and must get an SdkState through setUserState before any
 * callback, pay, role update or recycle runs, since those paths write login and pay records into
 * it without a null check. SDK calls pass this object as the ChannelCallback, and invokeCallback
 * routes each callback by its method name. Login goes SDK login, then loginSuccess, then a
 * server-side user check on a background thread. Results reach the game through
 * DeviceCheck.sendMessage, where Message.what names the operation and arg1 is 1 for success or 0
 * for failure.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ChannelCallback so that ReflectUtil.invokeWithCallback can hand SDK callbacks back to
 * invokeCallback.
 */
public class SdkManager implements ChannelCallback {
    /**
     * Shared instance; getInstance creates it on first use, and recycle sets it back to null so
     * the next getInstance builds a new one.
     */
    private static SdkManager instance = null;
    private static final String encodedKeyA = StringDecoder.decode(new int[] { 84, 8, 6, 31, 39, 40, 37, 39 });
    private static final String encodedKeyB = StringDecoder.decode(new int[] { 64, 37, 37, 62, 5, 0, 0, 40, 62, 15, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27, 5, 63, 81, 0, 12, 67, 50, 40, 24, 51, 0, 40, 62, 15, 0, 48, 4 });
    private static final String encodedKeyC = StringDecoder.decode(new int[] { 19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 40, 62, 62, 15, 82 });
    private static final String encodedKeyD = StringDecoder.decode(new int[] { 19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 64, 40, 8, 8, 39, 56, 15, 82 });
    private static final String encodedKeyE = StringDecoder.decode(new int[] { 64, 37, 37, 62, 5, 0, 0, 40, 62, 15, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27, 5, 63, 81, 0, 12, 67, 50, 40, 24, 51, 0, 40, 62, 15, 0, 22 });
    private static final String encodedKeyF = StringDecoder.decode(new int[] { 64, 37, 37, 62, 5, 0, 0, 60, 40, 14, 15, 37, 40, 8, 45, 66, 19, 84, 27, 0, 51, 82, 60, 66, 62, 64, 62, 0, 47, 84, 45, 15, 8, 35, 84, 37, 15, 1, 24, 0, 56, 84, 45, 15, 8, 20, 43, 39, 31, 15, 1, 24 });
    /**
     * Channel prefix for user ids, joined with a dash: channel "ch" and SDK user id "123" give
     * channelUserId "ch-123".
     */
    private String channelKey;
    /**
     * Package-private; every SDK call, class loader lookup and state message uses it, so it must
     * be set before any public method runs.
     */
    Activity activity = null;
    private boolean pendingFlag = false;
    /**
     * Set to 1 by login and back to 0 by loginSuccess, logout and recycle; the shown code writes
     * it and logs it but never branches on it.
     */
    private int userLoginAct = 0;
    private int userLogoutAct = 0;
    /**
     * Shared login and pay records; callbacks update them and then broadcast them with
     * MessageFactory.buildStateMessage.
     */
    private SdkState userState = null;
    /**
     * Role object from the last resetUserInfo; pay, logout and exit pass it to the SDK as is, so
     * it is null until a role update succeeds and again after recycle.
     */
    private Object gameInfo = null;

    private SdkManager(Activity a, String ch) {
        activity = a;
        channelKey = ch;
    }

    /**
     * Reads one field of an SDK user object by reflection, using the class loader from
     * ClassLoaderProvider for the application context, and returns null for a null user.
     */
    private Object readUserInfoField(String fieldName, Object userInfo) {
        if (userInfo == null)
            return null;
        String className = "com.yaoyue.release.model.UserInfoModel";
        ClassLoader classLoader = ClassLoaderProvider
                .getClassLoader(activity.getApplicationContext());
        return ReflectUtil.getFieldValue(classLoader, className, userInfo, fieldName);
    }

    /**
     * Builds the SDK's pay object with its no-argument constructor and one setter call per value;
     * on any failure it prints the trace and returns whatever was built, which is null if
     * construction failed, or a partly filled object if a later setter failed.
     */
    private Object buildGamePayInfo(String productId, String productName,
            String money, int productCount, String cpOrderId, String extInfo,
            String notifyUrl) {
        String className = "com.yaoyue.release.model.GamePayInfo";
        Object payInfo = null;
        try {
            // Loaded with Class.forName on this class's own loader, unlike readUserInfoField,
            // which goes through ClassLoaderProvider.
            Class infoClass = Class.forName(className);
            payInfo = infoClass.newInstance();
            ReflectUtil.invokeMethod(className, "setProductId", payInfo, new Class[] { String.class },
                    new Object[] { productId });
            ReflectUtil.invokeMethod(className, "setProductName", payInfo, new Class[] { String.class },
                    new Object[] { productName });
            ReflectUtil.invokeMethod(className, "setMoney", payInfo, new Class[] { String.class }, new Object[] { money });
            // The count setter takes a primitive int, so the lookup uses Integer.TYPE and the
            // value is boxed for the reflective call.
            ReflectUtil.invokeMethod(className, "setProductCount", payInfo, new Class[] { Integer.TYPE },
                    new Object[] { Integer.valueOf(productCount) });
            ReflectUtil.invokeMethod(className, "setCpOrderId", payInfo, new Class[] { String.class },
                    new Object[] { cpOrderId });
            ReflectUtil
                    .invokeMethod(className, "setExtInfo", payInfo, new Class[] { String.class }, new Object[] { extInfo });
            ReflectUtil.invokeMethod(className, "setNotifyUrl", payInfo, new Class[] { String.class },
                    new Object[] { notifyUrl });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return payInfo;
    }

    /**
     * Builds the SDK's role object by reflection in the same way as buildGamePayInfo, returning
     * null if the class cannot be created; the zone name argument holds the server name given by
     * the caller.
     */
    private Object buildGameInfo(String roleId, String roleName,
            String zoneName, String serverId, String roleLevel) {
        String className = "com.yaoyue.release.model.GameInfo";
        Object roleInfo = null;
        try {
            Class infoClass = Class.forName(className);
            roleInfo = infoClass.newInstance();
            ReflectUtil.invokeMethod(className, "setRoleId", roleInfo, new Class[] { String.class },
                    new Object[] { roleId });
            ReflectUtil.invokeMethod(className, "setRoleLevel", roleInfo, new Class[] { String.class },
                    new Object[] { roleLevel });
            ReflectUtil.invokeMethod(className, "setRoleName", roleInfo, new Class[] { String.class },
                    new Object[] { roleName });
            ReflectUtil.invokeMethod(className, "setZoneName", roleInfo, new Class[] { String.class },
                    new Object[] { zoneName });
            // The zone id is always "1", whatever role data was given.
            ReflectUtil.invokeMethod(className, "setZoneId", roleInfo, new Class[] { String.class },
                    new Object[] { "1" });
            ReflectUtil.invokeMethod(className, "setServerId", roleInfo, new Class[] { String.class },
                    new Object[] { serverId });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return roleInfo;
    }

    /**
     * Not synchronized; after the first call the arguments are ignored, so a later Activity or
     * channel key does not replace the stored ones until recycle clears the instance.
     */
    public static SdkManager getInstance(Activity activity, String channelKey) {
        if (instance == null)
            instance = new SdkManager(activity, channelKey);
        return instance;
    }

    /**
     * Logs the user and starts requestUserCheck on a new thread, so the network request never
     * blocks the thread that delivered the SDK callback; userInfo must not be null, because
     * toString is called on it before the thread starts.
     */
    private void startLoginCheck(final Object userInfo, Object customData) {
        SdkLogger.log((new StringBuilder()).append(
                "YouxiFanManager --- loginCheck --- enter--- : ")
                .append(userInfo.toString()).append("---- customParam:")
                .append(customData).toString());
        (new Thread(new Runnable() {
            public void run() {
                requestUserCheck(userInfo);
            }
        })).start();
    }

    /**
     * Finishes login once the server check has answered: success sets login state "4", records the
     * current time, sends a state message, then sends the login result (what 102, arg1 1); failure
     * sets state "3" and sends only the state message, with no login result.
     */
    void handleCheckResult(boolean checkOK, Object userInfo) {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- dealCheckState --- enter --- checkstate: ")
                .append(checkOK).toString());
        if (checkOK) {
            // Returns null for a null user, and toString is then called on it in the log line just
            // below.
            JSONObject loginUsrInfo = buildUserCheckJson(userInfo);
            String loginMsg = buildResultJson("login success", loginUsrInfo);
            SdkLogger.log((new StringBuilder())
                    .append("YouxiFanManager --- dealCheckState --- login Success --- loginUsrInfo:  ")
                    .append(loginUsrInfo.toString()).toString());
            // The state must be written before buildStateMessage, which reads the record; the
            // login result message follows after it.
            userState.getLoginRecord().setLoginState("4");
            userState.getLoginRecord().setLoginTime(String.valueOf(System
                    .currentTimeMillis()));
            MessageFactory.sendMessage(activity, MessageFactory
                    .buildStateMessage(5, userState));
            Message message = MessageFactory.buildMessage(
                    String.valueOf(0), loginMsg);
            message.what = 102;
            message.arg1 = 1;
            DeviceCheck.sendMessage(message);
            SdkLogger
                    .log("YouxiFanManager --- dealCheckState ---  loginActualSucc --- exit ");
        } else {
            SdkLogger
                    .log("YouxiFanManager ---  dealCheckState --- LoginCheck Failed ---- not login");
            userState.getLoginRecord().setLoginState("3");
            MessageFactory.sendMessage(activity, MessageFactory
                    .buildStateMessage(5, userState));
        }
        SdkLogger.log("YouxiFanManager --- dealCheckState --- exit ");
    }

    /**
     * Wraps a status text and optional payload as JSON: ("login failed", "bad") gives
     * {"message":"login failed","data":"bad"}, while a null or empty-string payload leaves out the
     * data key. A JSONObject payload is nested as an object, not as a string.
     */
    final String buildResultJson(String message, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("message", message);
            if (data != null && !data.equals(""))
                result.put("data", data);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Runs on the thread from startLoginCheck: builds the post body from channel, app, channel and
     * device ids and the channelUserId, then starts an HttpRequest whose callback object gets this
     * manager and the user. Errors are only printed and it always returns true, so the return
     * value says nothing about the check.
     */
    final boolean requestUserCheck(Object userInfo) {
        try {
            String userId = (String) readUserInfoField("id", userInfo);
            // Same "key-id" form that invokeCallback stores in the SDK state, so the server sees
            // the id the game was given.
            String channelUserId = (new StringBuilder()).append(channelKey).append("-")
                    .append(userId).toString();
            JSONObject postValues = PostParamsBuilder.build(activity, channelKey,
                    DeviceCheck.getInstance(activity).getAppId(), DeviceCheck
                            .getInstance(activity).getChannelId(), DeviceCheck.getInstance(
                            activity).getDeviceId(), channelUserId);
            SdkLogger.log((new StringBuilder())
                    .append("xyUserCheck Test ---- postValues:").append(
                            postValues.toString()).toString());
            SdkLogger
                    .log((new StringBuilder())
                            .append("xyUserCheck Test ---- host:").append(
                                    "http://api.paygate.example:81/gateway/api/15").toString());
            (new HttpRequest(activity, "http://api.paygate.example:81/gateway/api/15",
                    postValues, new SdkManagerUserCheckCallback(this, userInfo))).execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the login payload for the game: the "key-id" user id, the SDK session id as token,
     * the channel key, the app id and the user name; a null user returns null.
     */
    private JSONObject buildUserCheckJson(Object userInfo) {
        if (userInfo == null)
            return null;
        String userId = (String) readUserInfoField("id", userInfo);
        String sessionId = (String) readUserInfoField("sessionId", userInfo);
        String userName = (String) readUserInfoField("userName", userInfo);
        JSONObject json = new JSONObject();
        try {
            json.put("channelUserId", (new StringBuilder()).append(
                    channelKey).append("-").append(userId).toString());
            json.put("token", sessionId);
            json.put("channelkey", channelKey);
            json.put("appid", DeviceCheck.getInstance(activity).getAppId());
            json.put("account", userName);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        return json;
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public SdkManager setUserState(SdkState sdkstate) {
        userState = sdkstate;
        return this;
    }

    /**
     * Starts SDK initialization and then at once sends an init success message (what 101) whose
     * text is the channel key followed by ",0:init success"; an initSuccess callback later sends a
     * second 101 message, so the game may receive two.
     */
    public void initSdk() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- initSDK enter ----mActivity: ")
                .append(activity).toString());
        // Every SDK call first fetches the SDK singleton by reflection; a null result is passed on
        // to ReflectUtil as the target.
        Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
        // The last parameter type and argument are left null and passed with the callback
        // interface name and this; ReflectUtil.invokeWithCallback fills that slot, so the type and
        // value arrays must stay the same length.
        ReflectUtil.invokeWithCallback(activity, "com.yaoyue.release.YYReleaseSDK", "sdkInit", sdk, new Class[] { android.app.Activity.class, null }, new Object[] {
                activity, null }, "com.yaoyue.release.ICallback", 6, this);
        Message message = MessageFactory.buildMessage("0", (new StringBuilder())
                .append(channelKey).append(",0:init success").toString());
        message.what = 101;
        message.arg1 = 1;
        DeviceCheck.sendMessage(message);
        SdkLogger.log("YouxiFanManager --- initSDK exit ");
    }

    /**
     * Marks a login in progress and asks the SDK to log in; the outcome arrives later through
     * loginSuccess or onError code 2.
     */
    public void login(Object customParam) {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- login enter --- customParam:")
                .append(customParam).toString());
        // A null, empty or single-space parameter becomes "LOGIN"; after that it is only logged.
        if (customParam == null || customParam.equals("")
                || customParam.equals(" "))
            customParam = "LOGIN";
        userLoginAct = 1;
        userLogoutAct = 0;
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager ---222--- customParam:")
                .append(customParam).append(", mUserLoginAct\uFF1A")
                .append(userLoginAct).append(", this:").append(this)
                .toString());
        Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeWithCallback(activity, "com.yaoyue.release.YYReleaseSDK", "sdkLogin", sdk, new Class[] { android.app.Activity.class, null }, new Object[] {
                activity, null }, "com.yaoyue.release.ICallback", 6, this);
        SdkLogger.log("YouxiFanManager --- login exit ");
    }

    /**
     * Parses role JSON, builds the role object and reports it to the SDK by "type": 1 setGameInfo,
     * 2 createRole, 3 levelUpdate. Success for types 1 and 2 is reported later by the callbacks; a
     * null string or any parse or reflection error falls through to the failure message (what 105,
     * arg1 0).
     */
    public void resetUserInfo(String roleDataStr) {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- reSetUsrInfo -- enter --- roleDataStr :")
                .append(roleDataStr).toString());
        if (roleDataStr != null)
            try {
                // Every key read below must be present, because getString and getInt throw
                // JSONException on a missing key, which sends the failure message even for values
                // this method does not use.
                JSONObject roleJson = new JSONObject(roleDataStr);
                String roleId = roleJson.getString("id");
                String roleName = roleJson.getString("name");
                String roleLevel = roleJson.getString("level");
                String serverId = roleJson.getString("server_id");
                String serverName = roleJson.getString("server_name");
                // The key is read exactly as spelled here, so the JSON must carry "balence".
                String balance = roleJson.getString("balence");
                String vip = roleJson.getString("vip");
                String partyName = roleJson.getString("party_name");
                String levelCtime = roleJson.getString("level_ctime");
                String levelMtime = roleJson.getString("level_mtime");
                // Stored before the type is read, so a missing "type" still leaves the new role
                // object in gameInfo for later pay, logout and exit calls.
                gameInfo = buildGameInfo(roleId, roleName, serverName, serverId, roleLevel);
                int roleType = roleJson.getInt("type");
                Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
                if (roleType == 1) {
                    ReflectUtil.invokeWithCallback(activity, "com.yaoyue.release.YYReleaseSDK", "setGameInfo", sdk, new Class[] {
                            android.app.Activity.class, Class.forName("com.yaoyue.release.model.GameInfo"), Boolean.TYPE, null }, new Object[] {
                            activity, gameInfo, Boolean.valueOf(true), null }, "com.yaoyue.release.ICallback", 6, this);
                }
                if (roleType == 2) {
                    ReflectUtil.invokeWithCallback(activity, "com.yaoyue.release.YYReleaseSDK", "createRole", sdk, new Class[] { android.app.Activity.class, Class.forName("com.yaoyue.release.model.GameInfo"), null }, new Object[] {
                            activity, gameInfo, null }, "com.yaoyue.release.ICallback", 6, this);
                }
                // levelUpdate is called without a callback, so no 105 message is sent for type 3.
                if (roleType == 3) {
                    ReflectUtil.invokeMethod("com.yaoyue.release.YYReleaseSDK", "levelUpdate", sdk, new Class[] { android.app.Activity.class, Class.forName("com.yaoyue.release.model.GameInfo") }, new Object[] { activity, gameInfo });
                }
                // Reached for any type value, including ones that make no SDK call; such values
                // return without any message to the game.
                userState.setRoleType(String.valueOf(roleType));
                SdkLogger
                        .log("YouxiFanManager --- reSetUsrInfo -- exit --- success");
                // The early return skips the failure message below, which runs only after a null
                // input or a caught exception.
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        String failedMsg = buildResultJson("setUsrInfo failed", null);
        Message message = MessageFactory.buildErrorMessage(String.valueOf(-1), failedMsg);
        message.what = 105;
        message.arg1 = 0;
        DeviceCheck.sendMessage(message);
        SdkLogger
                .log("YouxiFanManager --- reSetUsrInfo --- failed ");
    }

    /**
     * Parses the pay JSON, records the callback text, builds the SDK pay object and starts doPay
     * with the stored role; the result comes back through paySuccess or onError code 3. Bad JSON
     * sends a pay failure (what 104, arg1 0), while a missing SDK class is only printed and sends
     * nothing.
     */
    public void pay(String payJson, String cpOrderId) {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- pay enter :").append(payJson)
                .toString());
        try {
            JSONObject payInfo = new JSONObject(payJson);
            String payMode = payInfo.getString("paymode");
            String productId = payInfo.getString("product_id");
            String productName = payInfo.getString("product_name");
            String productDesc = payInfo.getString("product_desc");
            // getInt accepts a number or numeric string and throws if the key is missing or not
            // numeric, which takes the JSON failure path.
            int productPrice = payInfo.getInt("product_price");
            int productCount = payInfo.getInt("product_count");
            String orderId = payInfo.getString("cp_order_id");
            String callbackInfo = payInfo.getString("callbackInfo");
            String callbackUrl = payInfo.getString("callbackUrl");
            // Joins order id and callback text with underscores: cp_order_id "A1" and callbackInfo
            // "x" give "_A1_x".
            String extInfo = (new StringBuilder())
                    .append("_")
                    .append(orderId).append("_").append(callbackInfo).toString();
            userState.getPayRecord().setCallbackInfo(extInfo);
            // The price is passed as its decimal string (600 becomes "600"), and the cpOrderId
            // argument, not the JSON "cp_order_id", becomes the order id.
            Object gamePayInfo = buildGamePayInfo(productId, productName,
                    String.valueOf(productPrice), productCount, cpOrderId, extInfo,
                    "http://api.paygate.example:81/gateway/api/26");
            Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
            ReflectUtil.invokeWithCallback(activity, "com.yaoyue.release.YYReleaseSDK", "doPay", sdk, new Class[] {
                    android.app.Activity.class, Class.forName("com.yaoyue.release.model.GameInfo"), Class.forName("com.yaoyue.release.model.GamePayInfo"), null }, new Object[] {
                    activity, gameInfo, gamePayInfo, null }, "com.yaoyue.release.ICallback", 6, this);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
            Message message = MessageFactory.buildMessage(String.valueOf(-1),
                    buildResultJson("pay failed", null));
            message.what = 104;
            message.arg1 = 0;
            DeviceCheck.sendMessage(message);
        } catch (ClassNotFoundException classnotfoundexception) {
            classnotfoundexception.printStackTrace();
        }
        SdkLogger.log("YouxiFanManager --- pay exit ");
    }

    /**
     * Receives every SDK callback and switches on the callback method's name; names not listed
     * here are ignored. Each branch checks the argument count and runtime class before casting,
     * and logs a param error instead of throwing when they do not match.
     */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void invokeCallback(Method method, Object[] args) {
        if (method.getName().equals("initSuccess")) {
            SdkLogger
                    .log("YouxiFanManager --- init callback --- initSuccess ");
            String result = buildResultJson("init success", null);
            Message message = MessageFactory.buildMessage(
                    String.valueOf(0), result);
            message.what = 101;
            message.arg1 = 1;
            DeviceCheck.sendMessage(message);
        } else if (method.getName().equals("loginSuccess")) {
            SdkLogger
                    .log("YouxiFanManager --- login callback --- loginSuccess ");
            // Cleared as soon as any loginSuccess arrives, even if its arguments fail the check
            // below.
            userLoginAct = 0;
            // The class name is compared ignoring case, and only an exact single-argument call is
            // accepted.
            if (args.length == 1
                    && args[0].getClass().getName().equalsIgnoreCase(
                            "com.yaoyue.release.model.UserInfoModel")) {
                Object userInfo = args[0];
                SdkLogger.log((new StringBuilder())
                        .append("YouxiFanManager ---invokeCallback--- mUserLoginAct:")
                        .append(userLoginAct).append(", this:").append(this)
                        .toString());
                SdkLogger
                        .log("YouxiFanManager --- login callback --- success ");
                String userId = (String) readUserInfoField("id", userInfo);
                String sessionId = (String) readUserInfoField("sessionId", userInfo);
                String userName = (String) readUserInfoField("userName", userInfo);
                // Stored in the shared state before the server check starts, so state messages
                // sent from here on carry the id and session.
                String channelUserId = (new StringBuilder()).append(channelKey).append(
                        "-").append(userId).toString();
                userState.setChannelUserId(channelUserId);
                userState.setSessionId(sessionId);
                // Returns at once; handleCheckResult later sends the real login result, while the
                // state message below reports login state "2" in the meantime.
                startLoginCheck(userInfo, null);
                userState.getLoginRecord().setLoginState("2");
                MessageFactory.sendMessage(activity, MessageFactory
                        .buildStateMessage(5, userState));
            } else {
                SdkLogger
                        .log("YouxiFanManager --- invokeCallback --- onLoginSuccess  --- param error");
            }
        } else if (method.getName().equals("exitSuccess")) {
            SdkLogger
                    .log("YouxiFanManager --- invokeCallback --- exitSuccess");
            // The exit handling runs before the game is sent the exit success message (what 107).
            MessageFactory.handleExit(activity);
            String result = buildResultJson("onSDKExit", String
                    .valueOf(1));
            Message message = MessageFactory.buildMessage(
                    String.valueOf(0), result);
            message.what = 107;
            message.arg1 = 1;
            DeviceCheck.sendMessage(message);
        } else if (method.getName().equals("createRoleSuccess")
                || method.getName().equals("setGameInfoSuccess")) {
            SdkLogger
                    .log("YouxiFanManager --- invokeCallback --- createRoleSuccess/setGameInfoSuccess");
            // setGameInfoSuccess and createRoleSuccess are handled the same way: login state "6",
            // a state message, then set user info success (what 105, arg1 1).
            if (method.getName().equals("setGameInfoSuccess")
                    && args.length == 1
                    && args[0].getClass().getName().equalsIgnoreCase(
                            "java.lang.String")) {
                String s6 = (String) args[0];
            }
            userState.getLoginRecord().setLoginState("6");
            MessageFactory.sendMessage(activity, MessageFactory
                    .buildStateMessage(5, userState));
            String result = buildResultJson("setUsrInfo success", null);
            Message message = MessageFactory.buildMessage(
                    String.valueOf(0), result);
            message.what = 105;
            message.arg1 = 1;
            DeviceCheck.sendMessage(message);
        } else if (method.getName().equals("logoutSuccess")) {
            SdkLogger
                    .log("YouxiFanManager --- invokeCallback --- logoutSuccess");
            String result = buildResultJson("logout success", null);
            Message message = MessageFactory.buildMessage(
                    String.valueOf(0), result);
            message.what = 103;
            message.arg1 = 1;
            DeviceCheck.sendMessage(message);
            // Cleared only after the logout result has been sent.
            userLogoutAct = 0;
        } else if (method.getName().equals("paySuccess")) {
            SdkLogger.log((new StringBuilder())
                    .append("YouxiFanManager -----pay/charge callback --- paySuccess ")
                    .toString());
            // A single String argument is taken as the order id; anything else is logged, yet the
            // pay status below is still reset.
            if (args.length == 1
                    && args[0].getClass().getName().equalsIgnoreCase(
                            "java.lang.String")) {
                String orderId = (String) args[0];
                SdkLogger.log((new StringBuilder())
                        .append("YouxiFanManager -----pay/charge callback --- paySuccess --orderid: ")
                        .append(orderId).toString());
                // If put fails, data stays null and the result is sent without a data key.
                JSONObject data = null;
                try {
                    data = (new JSONObject()).put("orderid", orderId);
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
                String result = buildResultJson("pay success", data);
                Message message = MessageFactory.buildMessage(
                        String.valueOf(0), result);
                message.what = 104;
                message.arg1 = 1;
                DeviceCheck.sendMessage(message);
            } else {
                SdkLogger
                        .log("YouxiFanManager --- invokeCallback --- paySuccess  --- param error");
            }
            // Runs on both branches, so the pay record is reset to "0" and broadcast with state
            // kind 3 after every paySuccess.
            userState.getPayRecord().setPayStatus("0");
            MessageFactory.sendMessage(activity, MessageFactory
                    .buildStateMessage(3, userState));
        } else if (method.getName().equals("onError")) {
            // the error code arrives boxed, so its runtime class is Integer
            if (args.length == 2
                    && args[0].getClass().getName().equalsIgnoreCase(
                            Integer.class.getName())
                    && args[1].getClass().getName().equalsIgnoreCase(
                            "java.lang.String")) {
                int errorCode = ((Integer) args[0]).intValue();
                String errorMsg = (String) args[1];
                Message message = null;
                // Codes map to operations: 1 init (101), 2 login (102), 3 pay (104), 4 and 5 set
                // user info (105), 6 logout (103), 7 exit (107); any other code leaves message
                // null and sends nothing.
                switch (errorCode) {
                case 1:
                    String initFailure = buildResultJson("init failed", errorMsg);
                    message = MessageFactory.buildErrorMessage(
                            String.valueOf(-1), initFailure);
                    message.what = 101;
                    message.arg1 = 0;
                    break;

                // Besides the result, login state goes to "0" and is broadcast, so the game sees
                // the state change before the login failure message.
                case 2:
                    String loginFailure = buildResultJson("login failed", errorMsg);
                    message = MessageFactory.buildMessage(
                            String.valueOf(-1), loginFailure);
                    message.what = 102;
                    message.arg1 = 0;
                    userState.getLoginRecord().setLoginState("0");
                    MessageFactory.sendMessage(activity, MessageFactory
                            .buildStateMessage(5, userState));
                    break;

                case 3:
                    String payFailure = buildResultJson("pay failed", errorMsg);
                    message = MessageFactory.buildMessage(
                            String.valueOf(-1), payFailure);
                    message.what = 104;
                    message.arg1 = 0;
                    userState.getPayRecord().setPayStatus("0");
                    MessageFactory.sendMessage(activity, MessageFactory
                            .buildStateMessage(3, userState));
                    break;

                // Inside case 5 the test picks the second prefix, so message "x" gives data
                // "upload game info failed:x" with no space after the colon.
                case 5:
                    String uploadFailure = buildResultJson(
                            "setUsrInfo failed",
                            ((errorCode == 4) ? "create role failed: "
                                    : "upload game info failed:")
                                    + errorMsg);
                    message = MessageFactory.buildErrorMessage(
                            String.valueOf(-1), uploadFailure);
                    message.what = 105;
                    message.arg1 = 0;
                    break;

                // With code 4 the prefix is "create role failed: ", so message "dup" gives data
                // "create role failed: dup".
                case 4:
                    String createRoleFailure = buildResultJson(
                            "setUsrInfo failed",
                            ((errorCode == 4) ? "create role failed: "
                                    : "upload game info failed:")
                                    + errorMsg);
                    message = MessageFactory.buildErrorMessage(
                            String.valueOf(-1), createRoleFailure);
                    message.what = 105;
                    message.arg1 = 0;
                    break;

                case 6:
                    String logoutFailure = buildResultJson("logout failed", errorMsg);
                    message = MessageFactory.buildErrorMessage(
                            String.valueOf(-1), logoutFailure);
                    message.what = 103;
                    message.arg1 = 0;
                    break;

                case 7:
                    String exitFailure = buildResultJson("exit failed", errorMsg);
                    message = MessageFactory.buildErrorMessage(
                            String.valueOf(-1), exitFailure);
                    message.what = 107;
                    message.arg1 = 0;
                    break;
                }
                // Sent once after the switch, so each recognized code produces exactly one result
                // message.
                if (message != null)
                    DeviceCheck.sendMessage(message);
            } else {
                SdkLogger
                        .log("YouxiFanManager --- invokeCallback --- onERROR  --- param error");
            }
        }
    }

    /**
     * Forwards the lifecycle event to the SDK with the stored Activity; pause and stop work the
     * same way and send no message to the game.
     */
    public void resume() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- resume enter ").toString());
        Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod("com.yaoyue.release.YYReleaseSDK", "onSdkResume",
                sdk, new Class[] { android.app.Activity.class },
                new Object[] { activity });
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- resume exit ").toString());
    }

    /**
     * Marks a logout in progress and asks the SDK to log out with the current role; the result
     * comes through logoutSuccess or onError code 6. A missing role class is only printed.
     */
    public void logout(Object customParam) {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- logout enter ").toString());
        userLogoutAct = 1;
        userLoginAct = 0;
        try {
            Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
            ReflectUtil.invokeWithCallback(activity, "com.yaoyue.release.YYReleaseSDK", "onSdkLogOut", sdk, new Class[] {
                    android.app.Activity.class, Class.forName("com.yaoyue.release.model.GameInfo"), null }, new Object[] {
                    activity, gameInfo, null }, "com.yaoyue.release.ICallback", 6, this);
        } catch (ClassNotFoundException classnotfoundexception) {
            classnotfoundexception.printStackTrace();
        }
        SdkLogger
                .log((new StringBuilder())
                        .append("YouxiFanManager --- logout exit -- mUserLoginAct\uFF1A")
                        .append(userLoginAct).toString());
    }

    public void pause() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- pause enter ").toString());
        Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod("com.yaoyue.release.YYReleaseSDK", "onSdkPause",
                sdk, new Class[] { android.app.Activity.class },
                new Object[] { activity });
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- pause exit ").toString());
    }

    public void stop() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- stop enter ").toString());
        Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod("com.yaoyue.release.YYReleaseSDK", "onSdkStop",
                sdk, new Class[] { android.app.Activity.class },
                new Object[] { activity });
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- stop exit ").toString());
    }

    /**
     * Passes the Activity where the SDK method takes a Context, so the parameter type must stay
     * Context for the reflective lookup to find the method.
     */
    public void destroy() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- destroy enter ").toString());
        Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod("com.yaoyue.release.YYReleaseSDK", "onSdkDestroy",
                sdk, new Class[] { android.content.Context.class },
                new Object[] { activity });
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- destroy exit ").toString());
    }

    /**
     * Same Context-typed call as destroy, forwarding the restart event.
     */
    public void restart() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- restart enter ").toString());
        Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod("com.yaoyue.release.YYReleaseSDK", "onSdkRestart",
                sdk, new Class[] { android.content.Context.class },
                new Object[] { activity });
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- restart exit ").toString());
    }

    /**
     * Asks the SDK to exit with the current role; exitSuccess then runs the exit handling and
     * sends the exit result (what 107), or onError code 7 sends the failure.
     */
    public void exit() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- exit enter ").toString());
        try {
            Object sdk = ReflectUtil.invokeStaticMethod("com.yaoyue.release.YYReleaseSDK", "getInstance", new Class[0], new Object[0]);
            ReflectUtil.invokeWithCallback(activity, "com.yaoyue.release.YYReleaseSDK", "onSdkExit", sdk, new Class[] {
                    android.app.Activity.class, Class.forName("com.yaoyue.release.model.GameInfo"), null }, new Object[] { activity,
                    gameInfo, null }, "com.yaoyue.release.ICallback", 6, this);
        } catch (ClassNotFoundException classnotfoundexception) {
            classnotfoundexception.printStackTrace();
        }
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- exit exit ").toString());
    }

    /**
     * Clears the shared state and drops the shared instance, then sends recycle finish (what 106).
     * This object keeps its Activity and channel key, while the next getInstance builds a new one.
     */
    public void recycle() {
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- recycle enter ").toString());
        // userState must have been set by now, or this throws before the instance is cleared and
        // before any message is sent.
        userState.clear();
        instance = null;
        userLoginAct = 0;
        userLogoutAct = 0;
        // Without a role, later pay, logout and exit calls pass null until resetUserInfo runs
        // again.
        gameInfo = null;
        String result = buildResultJson("recycle finish", null);
        Message message = MessageFactory.buildMessage(String.valueOf(0), result);
        message.what = 106;
        message.arg1 = 1;
        DeviceCheck.sendMessage(message);
        SdkLogger.log((new StringBuilder())
                .append("YouxiFanManager --- recycle exit ").toString());
    }

}
