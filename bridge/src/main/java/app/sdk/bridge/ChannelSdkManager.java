/*
 * Wraps a channel SDK that is reached only through reflection, turning the game's init, login,
 * role, pay, logout and exit requests into calls on that SDK's singleton, and turning the SDK's
 * listener calls back into result messages. Outgoing calls fetch the SDK instance through a static
 * getInstance and pass this manager as the ChannelCallback behind each listener, so every result
 * arrives in invokeCallback and is dispatched by method name. Results go out as JSON text in
 * Messages through DeviceCheck.sendMessage, and progress is recorded in the shared SdkState
 * session. A successful SDK login is not reported right away: it is checked on a background thread
 * first, and the outcome returns through onCheckState into dealCheckState. setSession must be
 * called before any login, role or pay flow, since those paths dereference the session without a
 * null check.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance that implements ChannelCallback, so the reflective listener proxies
 * built by ReflectUtil.invokeWithCallback can route the SDK's listener calls into invokeCallback.
 */
public class ChannelSdkManager implements ChannelCallback {
    /**
     * Class of the SDK entry point; every method here obtains the live SDK object by calling a
     * static getInstance on this class before invoking anything on it.
     */
    private static final String sdkClassName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 13, 34, 84, 51, 82, 60, 11, 40, 8, 40, 45, 39, 31 });

    /**
     * Listener interface names, passed to invokeWithCallback so that it can build an object of
     * that interface whose calls land in invokeCallback. initErrorName also names the class whose
     * static logout-type fields readGlobalField reads.
     */
    private static final String initListenerName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 56, 15, 51, 37, 39, 8, 39, 31, 66, 49, 8, 69, 8, 15, 37, 85, 82, 60, 47, 15, 51, 37, 39, 8, 39, 31 });

    private static final String initSuccessName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 56, 15, 51, 37, 39, 8, 39, 31, 66, 49, 8, 47, 84, 45, 15, 8, 47, 15, 51, 37, 39, 8, 39, 31 });

    private static final String initErrorName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 56, 15, 51, 37, 39, 8, 39, 31, 66, 49, 8, 47, 84, 45, 84, 34, 37, 47, 15, 51, 37, 39, 8, 39, 31 });

    private static final String payCallbackName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 56, 15, 51, 37, 39, 8, 39, 31, 66, 49, 8, 50, 40, 24, 27, 39, 8, 37, 47, 15, 51, 37, 39, 8, 39, 31 });

    private static final String submitCallbackName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 82, 84, 27, 40, 15, 8, 66, 85, 34, 61, 27, 15, 37, 25, 84, 56, 39, 69, 8, 1, 84, 6, 40, 56, 56, 16, 40, 19, 60 });

    /**
     * Fully qualified names of the SDK's data classes; they are loaded with Class.forName when
     * building objects, and compared case-insensitively against the runtime class of callback
     * arguments.
     */
    private static final String userInfoClassName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 82, 84, 27, 40, 15, 8, 66, 25, 84, 56, 39, 69, 8, 1, 84 });

    private static final String payOrderClassName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 82, 84, 27, 40, 15, 8, 66, 6, 34, 51, 37, 84, 27, 50, 40, 24, 50, 40, 31, 40, 27 });

    private static final String loginResultClassName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 82, 84, 27, 40, 15, 8, 66, 47, 84, 45, 15, 8, 19, 40, 56, 56, 16, 40, 19, 60 });

    private static final String loginErrorClassName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 82, 84, 27, 40, 15, 8, 66, 47, 84, 45, 15, 8, 23, 31, 31, 84, 31, 11, 51, 45 });

    private static final String paymentSuccessClassName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 82, 84, 27, 40, 15, 8, 66, 50, 40, 24, 27, 39, 8, 37, 6, 40, 56, 56, 61, 40, 19, 60, 69, 8, 1, 84 });

    private static final String paymentErrorClassName = StringDecoder.decode(
            new int[] { 19, 84, 27, 66, 45, 40, 27, 39, 66, 51, 82, 60, 66, 82, 84, 27, 40, 15, 8, 66, 50, 40, 24, 27, 39, 8, 37, 23, 31, 31, 84, 31, 11, 51, 45 });

    /**
     * Method names on the SDK singleton and on its role and order classes, used as the targets of
     * reflective calls.
     */
    private static final String initMethodName = StringDecoder.decode(new int[] { 15, 8, 15, 37, 85, 82, 60 });

    private static final String loginMethodName = StringDecoder.decode(new int[] { 51, 64, 84, 80, 47, 84, 45, 15, 8 });

    private static final String payMethodName = StringDecoder.decode(new int[] { 51, 64, 84, 80, 50, 40, 24 });

    private static final String logoutMethodName = StringDecoder.decode(new int[] { 56, 84, 45, 84, 34, 37 });

    private static final String setUserInfoMethodName = StringDecoder.decode(new int[] { 51, 39, 37, 25, 84, 56, 39, 69, 8, 1, 84 });

    private static final String spareLookupName = StringDecoder.decode(new int[] { 51, 80, 15, 37, 19, 64, 89, 19, 19, 84, 34, 8, 37 });

    private static final String notifyLoginMethodName = StringDecoder.decode(new int[] { 51, 64, 84, 80, 33, 56, 84, 40, 37, 59, 15, 39, 80 });

    private static final String exitMethodName = StringDecoder.decode(new int[] { 31, 39, 19, 24, 19, 56, 39 });

    private static final String registerInitMethodName = StringDecoder.decode(
            new int[] { 40, 82, 82, 47, 84, 45, 15, 8, 47, 15, 51, 37, 39, 8, 39, 31 });

    private static final String spareRegisterName = StringDecoder.decode(
            new int[] { 40, 82, 82, 47, 84, 45, 84, 34, 37, 47, 15, 51, 37, 39, 8, 39, 31 });

    private static final String setLogEnabledMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 52, 15, 31, 39, 19, 37, 47, 84, 45, 15, 8 });

    private static final String setNetworkTimeoutMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 33, 56, 84, 40, 37, 69, 8, 15, 37, 12, 67 });

    private static final String setOrderIdMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 6, 62, 20, 84, 31, 82, 39, 31, 20, 15, 82 });

    private static final String setPriceMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 50, 31, 84, 82, 34, 19, 37, 20, 62, 31, 15, 19, 39 });

    private static final String setProductIdMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 50, 31, 84, 82, 34, 19, 37, 20, 15, 82 });

    private static final String setProductCountMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 50, 31, 84, 82, 34, 19, 37, 20, 19, 84, 34, 8, 37 });

    private static final String setProductNameMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 50, 31, 84, 82, 34, 19, 37, 20, 8, 40, 27, 39 });

    private static final String setCurrencyMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 50, 31, 84, 82, 34, 19, 37, 20, 82, 39, 51, 19 });

    private static final String setExchangeRateMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 23, 10, 19, 64, 40, 8, 45, 39, 20, 31, 40, 37, 39 });

    private static final String setProductDescMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 6, 34, 31, 31, 39, 8, 19, 24, 20, 8, 40, 27, 39 });

    private static final String setCallbackInfoMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 23, 10, 37 });

    private static final String setRoleInfoMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 15, 8, 1, 84 });

    private static final String setLevelCtimeMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 56, 39, 43, 39, 56, 20, 19, 37, 15, 27, 39 });

    private static final String setLevelMtimeMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 56, 39, 43, 39, 56, 20, 27, 37, 15, 27, 39 });

    private static final String setPartyNameMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 50, 40, 31, 37, 24, 20, 8, 40, 27, 39 });

    private static final String setBalanceMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 20, 61, 40, 56, 39, 8, 19, 39 });

    private static final String setRoleIdMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 20, 15, 82 });

    private static final String setRoleLevelMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 20, 56, 39, 43, 39, 56 });

    private static final String setRoleNameMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 20, 8, 40, 27, 39 });

    private static final String setVipMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 20, 43, 15, 62 });

    private static final String setServerIdMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 85, 39, 31, 43, 39, 31, 20, 15, 82 });

    private static final String setServerNameMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 85, 39, 31, 43, 39, 31, 20, 8, 40, 27, 39 });

    private static final String setRoleTypeMethodName = StringDecoder.decode(
            new int[] { 51, 39, 37, 25, 84, 56, 39, 20, 37, 24, 62, 39 });

    /**
     * Asset keys read in the constructor to fill appId, channelId and clientKey.
     */
    private static final String appIdKey = StringDecoder.decode(
            new int[] { 13, 85, 20, 89, 50, 50, 69, 52 });

    private static final String channelIdKey = StringDecoder.decode(
            new int[] { 13, 85, 20, 6, 47, 69, 23, 35, 46, 69, 52 });

    private static final String spareConfigKey = StringDecoder.decode(
            new int[] { 13, 85, 20, 89, 50, 50, 36, 23, 67 });

    private static final String clientKeyKey = StringDecoder.decode(
            new int[] { 13, 85, 20, 6, 47, 69, 23, 35, 46, 36, 23, 67 });

    /**
     * Endpoint for the form-encoded, signed login check that userLoginCheck posts.
     */
    private static final String loginCheckUrl = StringDecoder.decode(
            new int[] { 64, 37, 37, 62, 5, 0, 0, 40, 62, 15, 48, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27, 0, 40, 62, 15, 0, 19, 62, 0, 34, 51, 39, 31, 0, 19, 64, 39, 19, 60 });
    /**
     * Shared singleton; getInstance creates it once, and recycle resets it to null so the next
     * getInstance builds a fresh one.
     */
    private static ChannelSdkManager instance = null;
    /**
     * Package-private so that other classes in this package can reach the activity; it is used as
     * the Context for reflection class loaders, HTTP requests and state messages.
     */
    Activity activity = null;
    private String appId = null;
    private String channelId = null;
    private String reservedString = null;
    private String clientKey = null;
    private boolean isReady = false;
    /**
     * Set to 1 by login and back to 0 by either login callback or by logout; the shown code only
     * writes and logs it, never branches on it.
     */
    private int userLoginAction = 0;
    /**
     * Set to 1 by logout and back to 0 when either logout callback arrives or on recycle; like the
     * login flag, nothing here reads it to decide a path.
     */
    private int userLogoutAction = 0;
    /**
     * Shared state record updated by the login, role and pay flows and sent out in state messages;
     * it stays null until setSession is called.
     */
    private SdkState session = null;
    /**
     * Channel key prefixed to the SDK member id to form the channelUserId, for example channel key
     * "ch" and member "123" give "ch-123".
     */
    private String channelKey;


    /**
     * Private so that getInstance is the only way to build one; the first caller's activity and
     * channel key are kept for the life of the instance.
     */
    private ChannelSdkManager(Activity activity, String channelKey) {
        this.activity = activity;
        this.channelKey = channelKey;


        // The app and channel ids are read as Integers and turned into text; if the lookup yields
        // null, String.valueOf(Object) produces the four-character text "null" rather than
        // failing.
        this.appId = String.valueOf((Integer) AssetReader.getValue(activity, appIdKey, ""));
        this.channelId = String.valueOf((Integer) AssetReader.getValue(activity, channelIdKey, ""));
        // The client key is only used inside the login-check signature and is never written into
        // the posted parameters.
        this.clientKey = AssetReader.getString(activity, clientKeyKey, "");
    }

    /**
     * Reads a named field from an SDK login result object through the app's class loader; a null
     * object short-circuits to null without loading the class. Callers cast the result to String,
     * so a non-String field would throw ClassCastException there.
     */
    private Object readUserField(String fieldName, Object loginResultObj) {
        if (loginResultObj == null) {
            return null;
        }
        Object result = ReflectUtil.getFieldValue(ClassLoaderProvider.getClassLoader(this.activity.getApplicationContext()), loginResultClassName, loginResultObj, fieldName);
        return result;
    }

    /**
     * Creates an SDK order object with a no-argument constructor and fills it through boxed-type
     * setters (Float, Integer), so the SDK setters must be declared with those wrapper parameter
     * types for the lookups to match. Any reflection failure is printed and swallowed: the object
     * returned may be partly filled, or null if the class could not be loaded or instantiated.
     */
    private Object buildPayOrder(String productId, String productName, String currency, float price, int productCount, String orderId, String callbackInfo, int exchangeRate, String callbackUrl, Object userInfo) {
        Object payOrderObj = null;
        Class payOrderClass = null;
        try {
            payOrderClass = Class.forName(payOrderClassName);
            payOrderObj = payOrderClass.newInstance();
            ReflectUtil.invokeMethod(payOrderClassName, setProductIdMethodName, payOrderObj, new Class[]{String.class}, new Object[]{productId});
            ReflectUtil.invokeMethod(payOrderClassName, setProductNameMethodName, payOrderObj, new Class[]{String.class}, new Object[]{productName});
            ReflectUtil.invokeMethod(payOrderClassName, setPriceMethodName, payOrderObj, new Class[]{Float.class}, new Object[]{Float.valueOf(price)});
            ReflectUtil.invokeMethod(payOrderClassName, setProductCountMethodName, payOrderObj, new Class[]{Integer.class}, new Object[]{Integer.valueOf(productCount)});
            ReflectUtil.invokeMethod(payOrderClassName, setOrderIdMethodName, payOrderObj, new Class[]{String.class}, new Object[]{orderId});
            ReflectUtil.invokeMethod(payOrderClassName, setCallbackInfoMethodName, payOrderObj, new Class[]{String.class}, new Object[]{callbackInfo});
            ReflectUtil.invokeMethod(payOrderClassName, setCurrencyMethodName, payOrderObj, new Class[]{String.class}, new Object[]{currency});
            ReflectUtil.invokeMethod(payOrderClassName, setExchangeRateMethodName, payOrderObj, new Class[]{Integer.class}, new Object[]{Integer.valueOf(exchangeRate)});
            ReflectUtil.invokeMethod(payOrderClassName, setProductDescMethodName, payOrderObj, new Class[]{String.class}, new Object[]{callbackUrl});
            // The role object is passed with its own SDK class as the parameter type, so userInfo
            // must be an instance built by buildRoleInfo or null.
            ReflectUtil.invokeMethod(payOrderClassName, setRoleInfoMethodName, payOrderObj, new Class[]{Class.forName(userInfoClassName)}, new Object[]{userInfo});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payOrderObj;
    }

    /**
     * Creates an SDK role object and fills it through setters; the roleType given here is only the
     * first value set, and setUserInfo may overwrite it afterwards. As in buildPayOrder, failures
     * are printed and swallowed, so callers can receive a partly filled object or null.
     */
    private Object buildRoleInfo(String roleId, String roleName, String serverName, String serverId, int roleLevel, int roleType, String partyName, String balance, String vip, String levelCtime, String levelMtime) {
        Object userObj = null;
        Class userInfoClass = null;
        try {
            userInfoClass = Class.forName(userInfoClassName);
            userObj = userInfoClass.newInstance();
            ReflectUtil.invokeMethod(userInfoClassName, setRoleIdMethodName, userObj, new Class[]{String.class}, new Object[]{roleId});
            ReflectUtil.invokeMethod(userInfoClassName, setRoleLevelMethodName, userObj, new Class[]{Integer.class}, new Object[]{Integer.valueOf(roleLevel)});
            ReflectUtil.invokeMethod(userInfoClassName, setRoleNameMethodName, userObj, new Class[]{String.class}, new Object[]{roleName});
            ReflectUtil.invokeMethod(userInfoClassName, setServerNameMethodName, userObj, new Class[]{String.class}, new Object[]{serverName});
            ReflectUtil.invokeMethod(userInfoClassName, setServerIdMethodName, userObj, new Class[]{String.class}, new Object[]{serverId});
            ReflectUtil.invokeMethod(userInfoClassName, setPartyNameMethodName, userObj, new Class[]{String.class}, new Object[]{partyName});
            // Null vip and balance default to "0" and "0.0" so that parsing below succeeds for
            // absent values.
            if (vip == null) {
                vip = "0";
            }
            if (balance == null) {
                balance = "0.0";
            }
            int vipInt = 0;
            float balanceFloat = 0.0F;
            // Both values are parsed in one try block, so a bad vip stops the balance from being
            // parsed: vip "abc" with balance "3.5" leaves vip 0 and balance 0.0, and both setters
            // still run.
            try {
                vipInt = Integer.parseInt(vip);
                balanceFloat = Float.parseFloat(balance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ReflectUtil.invokeMethod(userInfoClassName, setBalanceMethodName, userObj, new Class[]{Float.class}, new Object[]{Float.valueOf(balanceFloat)});
            ReflectUtil.invokeMethod(userInfoClassName, setVipMethodName, userObj, new Class[]{Integer.class}, new Object[]{Integer.valueOf(vipInt)});
            ReflectUtil.invokeMethod(userInfoClassName, setLevelCtimeMethodName, userObj, new Class[]{String.class}, new Object[]{levelCtime});
            ReflectUtil.invokeMethod(userInfoClassName, setLevelMtimeMethodName, userObj, new Class[]{String.class}, new Object[]{levelMtime});
            ReflectUtil.invokeMethod(userInfoClassName, setRoleTypeMethodName, userObj, new Class[]{Integer.class}, new Object[]{Integer.valueOf(roleType)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userObj;
    }

    /**
     * Builds the form body for the login check. Example: appId "5", member "7", token "t" gives
     * "app_id=5&mem_id=7&user_token=t&sign=S", where S is SignUtil.sign applied to the same three
     * pairs followed by "&app_key=" and the client key, so the key affects the signature without
     * being sent.
     */
    private String genLoginCheckParam(String appId, String memId, String userToken) {
        StringBuffer sb = new StringBuffer();
        sb.append("app_id=" + appId);
        sb.append("&");
        sb.append("mem_id=" + memId);
        sb.append("&");
        sb.append("user_token=" + userToken);
        sb.append("&");

        // Only whether the client key is null is logged; its value is masked as "***".
        SdkLogger.log("genHuoLoginCheckParam mHuoClientKey:" + (this.clientKey == null ? "null" : "***"));
        String token = "app_id=" + appId + "&" + "mem_id=" + memId + "&" + "user_token=" + userToken + "&" + "app_key=" + this.clientKey;
        SdkLogger.log("genHuoLoginCheckParam before sign");
        String tempSign = SignUtil.sign(token);

        sb.append("sign=" + tempSign);
        SdkLogger.log("genHuoLoginCheckParam result:" + sb.toString());
        return sb.toString();
    }

    /**
     * Lazily creates the singleton; once it exists, later arguments are ignored, so a different
     * activity or channel key takes effect only after recycle has cleared the instance.
     */
    public static ChannelSdkManager getInstance(Activity activity, String channelKey) {
        if (instance == null) {
            instance = new ChannelSdkManager(activity, channelKey);
        }
        return instance;
    }

    /**
     * Hands the server-side check of a fresh SDK login to LoginCheckTask on a new thread so that
     * the network work stays off the caller's thread; its outcome returns through onCheckState.
     * userInfo must not be null here, since it is logged with toString.
     */
    private void loginCheck(Object userInfo, Object customParam) {
        SdkLogger.log("HuoManager --- loginCheck --- enter--- : " + userInfo.toString() + "---- customParam:" + customParam);
        new Thread(new LoginCheckTask(this, userInfo, customParam)).start();
    }

    // Lets the login check callbacks hand their result back to the manager.
    static void onCheckState(ChannelSdkManager manager, boolean checkstate, Object userInfo) {
        // Delegates to the private handler so the check callbacks, which only hold the manager,
        // can report the outcome.
        manager.dealCheckState(checkstate, userInfo);
    }

    /**
     * Completes a login after the background check. On success it notifies the SDK, marks the
     * login record as state "4" with the current time in milliseconds, sends a type 5 state
     * message and a what 102, arg1 1 message carrying the user JSON. On failure it marks state "3"
     * and sends only the state message, so no login result message goes out for a rejected check.
     */
    private void dealCheckState(boolean checkstate, Object userInfo) {
        SdkLogger.log("HuoManager --- dealCheckState --- enter --- checkstate: " + checkstate);
        if (checkstate) {
            Object sdkManager = ReflectUtil.invokeStaticMethod(sdkClassName, "getInstance", new Class[0], new Object[0]);
            ReflectUtil.invokeMethod(sdkClassName, notifyLoginMethodName, sdkManager, new Class[0], new Object[0]);

            // Built before the state change so that the result message and the log both use the
            // same channelUserId and token read from the SDK result.
            JSONObject loginUsrInfo = buildLoginUserInfo(userInfo);
            String message = buildResultJson("login success", loginUsrInfo);
            SdkLogger.log("HuoManager --- dealCheckState --- login Success --- loginUsrInfo:  " + loginUsrInfo.toString());
            this.session.getLoginRecord().setLoginState("4");
            this.session.getLoginRecord().setLoginTime(String.valueOf(System.currentTimeMillis()));
            MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, this.session));
            Message msg = MessageFactory.buildMessage(String.valueOf(0), message);
            msg.what = 102;
            msg.arg1 = 1;

            DeviceCheck.sendMessage(msg);

            SdkLogger.log("HuoManager --- dealCheckState ---  loginActualSucc --- exit ");
        } else {
            SdkLogger.log("HuoManager ---  dealCheckState --- LoginCheck Failed ---- not login");
            this.session.getLoginRecord().setLoginState("3");
            MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, this.session));
        }
        SdkLogger.log("HuoManager --- dealCheckState --- exit ");
    }

    /**
     * Reads a static field by name from the class named by initErrorName; the logout branches use
     * it to fetch the SDK's logout type codes at the time each callback runs.
     */
    private Object readGlobalField(String name) {
        Object result = ReflectUtil.getStaticFieldValue(ClassLoaderProvider.getClassLoader(this.activity.getApplicationContext()), initErrorName, name);
        return result;
    }

    /**
     * Reads a field from an SDK login error object; null input returns null without any
     * reflection.
     */
    private Object readLoginField(String fieldName, Object loginErrorObj) {
        if (loginErrorObj == null) {
            return null;
        }
        Object result = ReflectUtil.getFieldValue(ClassLoaderProvider.getClassLoader(this.activity.getApplicationContext()), loginErrorClassName, loginErrorObj, fieldName);
        return result;
    }

    /**
     * Reads a field from an SDK payment success object; null input returns null.
     */
    private Object readPayField(String tagName, Object paymentSuccessObj) {
        if (paymentSuccessObj == null) {
            return null;
        }
        Object result = ReflectUtil.getFieldValue(ClassLoaderProvider.getClassLoader(this.activity.getApplicationContext()), paymentSuccessClassName, paymentSuccessObj, tagName);
        return result;
    }

    /**
     * Posts the signed form built by genLoginCheckParam to loginCheckUrl and lets
     * LoginCheckCallback handle the answer. The request is only started here, so the returned true
     * means nothing about the outcome; exceptions while building it are printed and true is still
     * returned.
     */
    final boolean userLoginCheck(Object userInfo) {
        try {
            String memId = (String) readUserField("mem_id", userInfo);
            String userToken = (String) readUserField("user_token", userInfo);

            String postValues = genLoginCheckParam(this.appId, memId, userToken);
            SdkLogger.log("huo_userLoginCheck Test ---- postValues:" + postValues);
            SdkLogger.log("huo_userLoginCheck Test ---- host:http://api.gateway.example:81/gateway/api/15");
            new HttpRequest(this.activity, loginCheckUrl, postValues, 0, new LoginCheckCallback(this)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reads a field from an SDK payment error object; null input returns null.
     */
    private Object readPayErrorField(String tagName, Object paymentErrorObj) {
        if (paymentErrorObj == null) {
            return null;
        }
        Object result = ReflectUtil.getFieldValue(ClassLoaderProvider.getClassLoader(this.activity.getApplicationContext()), paymentErrorClassName, paymentErrorObj, tagName);
        return result;
    }

    /**
     * Alternative server check that posts a JSON body built from the channel key, DeviceCheck's
     * app id, device id and device info, and the "channelKey-memId" user id, with
     * UserCheckCallback carrying the login result forward. Like userLoginCheck it starts an
     * asynchronous request and always returns true.
     */
    final boolean remoteUserCheck(Object userInfo) {
        try {
            String memId = (String) readUserField("mem_id", userInfo);

            String channelUserId = channelKey + "-" + memId;

            // 请求服务器验证登录
            JSONObject postValues = PostParamsBuilder.build(activity,
                    channelKey,
                    DeviceCheck.getInstance(activity).getAppId(),
                    DeviceCheck.getInstance(activity).getDeviceId(),
                    DeviceCheck.getInstance(activity).getDeviceInfo(),
                    channelUserId
            );

            SdkLogger.log("remoteUserCheck Test ---- postValues:" + postValues.toString());
            SdkLogger.log("remoteUserCheck Test ---- host:http://api.gateway.example:81/gateway/api/15");
            new HttpRequest(this.activity, "http://api.gateway.example:81/gateway/api/15", postValues, new UserCheckCallback(this, userInfo)).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Wraps a result as {"message": tag, "data": payload}. Example: ("init success", null) gives
     * {"message":"init success"}. The data key is left out when the payload is null or equals the
     * empty string, and a String payload is stored as a quoted, escaped JSON string, not as a
     * nested object.
     */
    final String buildResultJson(String messageTag, Object dataJson) {
        JSONObject message = new JSONObject();
        try {
            message.put("message", messageTag);
            if ((dataJson != null) && (!dataJson.equals(""))) {
                message.put("data", dataJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * Builds the user JSON sent with a checked login: channelUserId as "channelKey-memId", the SDK
     * token as "token", the channel key and DeviceCheck's app id. Returns null for a null login
     * result; dealCheckState then logs it with toString, so the result must be present on that
     * path.
     */
    private JSONObject buildLoginUserInfo(Object userInfo) {
        JSONObject json = null;
        if (userInfo == null) {
            return null;
        }
        String memId = (String) readUserField("mem_id", userInfo);
        String userToken = (String) readUserField("user_token", userInfo);

        json = new JSONObject();
        try {
            json.put("channelUserId", channelKey + "-" + memId);
            json.put("token", userToken);
            json.put("channelkey", channelKey);
            json.put("appid", DeviceCheck.getInstance(this.activity).getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns this so that a caller can chain it, for example getInstance(...).setSession(state).
     */
    public ChannelSdkManager setSession(SdkState session) {
        this.session = session;
        return this;
    }

    /**
     * Calls the SDK init with the activity and a listener, turns on SDK logging, sets the two
     * network values, then registers two more listeners through the same registration method. The
     * null entries in the type and argument arrays are the slots that invokeWithCallback fills
     * with the listener object for the named interface.
     */
    public void initSDK() {
        SdkLogger.log("HuoManager --- initSDK enter ----mActivity: " + this.activity);
        Object sdkManager = ReflectUtil.invokeStaticMethod(sdkClassName, "getInstance", new Class[0], new Object[0]);

        ReflectUtil.invokeWithCallback(this.activity, sdkClassName, initMethodName, sdkManager, new Class[]{Context.class, null}, new Object[]{this.activity, null}, initListenerName, 7, this);
        ReflectUtil.invokeMethod(sdkClassName, setLogEnabledMethodName, sdkManager, new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(true)});
        ReflectUtil.invokeMethod(sdkClassName, setNetworkTimeoutMethodName, sdkManager, new Class[]{Integer.TYPE, Integer.TYPE}, new Object[]{Integer.valueOf(500), Integer.valueOf(200)});
        ReflectUtil.invokeWithCallback(this.activity, sdkClassName, registerInitMethodName, sdkManager, new Class[]{null}, new Object[]{null}, initSuccessName, 7, this);
        ReflectUtil.invokeWithCallback(this.activity, sdkClassName, registerInitMethodName, sdkManager, new Class[]{null}, new Object[]{null}, initErrorName, 7, this);

        // This success message is sent as soon as the calls above return, without waiting for the
        // initSuccess callback, which sends its own what 101 message; a receiver can therefore see
        // message 101 twice.
        Message msg = MessageFactory.buildMessage("0", channelKey + ",0:init success");
        msg.what = 101;
        msg.arg1 = 1;

        DeviceCheck.sendMessage(msg);

        SdkLogger.log("HuoManager --- initSDK exit ");
    }

    /**
     * Starts the SDK login with true as its only argument; the result arrives later in
     * invokeCallback as loginSuccess or loginError. A null, empty or single-space parameter is
     * replaced by "LOGIN", but the parameter is only logged afterwards and is not passed to the
     * SDK.
     */
    public void login(Object customParam) {
        SdkLogger.log("HuoManager --- login enter --- customParam:" + customParam);
        if ((customParam == null) || (customParam.equals("")) || (customParam.equals(" "))) {
            customParam = "LOGIN";
        }
        this.userLoginAction = 1;
        this.userLogoutAction = 0;

        SdkLogger.log("HuoManager ---222--- customParam:" + customParam + ", mUserLoginAct：" + userLoginAction + ", this:" + this);

        Object sdkManager = ReflectUtil.invokeStaticMethod(sdkClassName, "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod(sdkClassName, loginMethodName, sdkManager, new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(true)});

        SdkLogger.log("HuoManager --- login exit ");
    }

    /**
     * Parses the role JSON, builds an SDK role object and submits it with a listener whose
     * submitSuccess or submitFail call reports the real result. Every listed key is required:
     * getString throws for a missing key, and that exception, like a non-numeric level, falls
     * through to the failure message. A null string goes straight to the failure message.
     */
    public void setUserInfo(String usrInfos) {
        SdkLogger.log("HuoManager --- reSetUsrInfo -- enter --- roleDataStr :" + usrInfos);
        if (usrInfos != null) {
            try {
                JSONObject userInfo = new JSONObject(usrInfos);

                String roleId = userInfo.getString("id");
                String roleName = userInfo.getString("name");
                String roleLevel = userInfo.getString("level");
                String roleServerId = userInfo.getString("server_id");
                String roleServerName = userInfo.getString("server_name");
                String roleBalance = userInfo.getString("balence");
                String roleVip = userInfo.getString("vip");
                String rolePartyName = userInfo.getString("party_name");
                String roleLevelCtime = userInfo.getString("level_ctime");
                String roleLevelMtime = userInfo.getString("level_mtime");

                // An empty level becomes 0, for example "" gives 0 and "12" gives 12; text such as
                // "x" throws and ends in the failure path.
                int rolelv = Integer.parseInt(roleLevel == null || roleLevel.equals("") ? "0" : roleLevel);
                Object user = buildRoleInfo(roleId, roleName, roleServerName, roleServerId, rolelv, 1, rolePartyName, roleBalance, roleVip, roleLevelCtime, roleLevelMtime);

                int roleType = userInfo.getInt("type");

                Object sdkManager = ReflectUtil.invokeStaticMethod(sdkClassName, "getInstance", new Class[0], new Object[0]);

                // The role object is built with type 1 and is overwritten only for types 2 and 3.
                // Any other value, say 5, leaves the SDK object at 1, while the session below
                // still records "5".
                if (roleType == 1) {
                    ReflectUtil.invokeMethod(userInfoClassName, setRoleTypeMethodName, user, new Class[]{Integer.class}, new Object[]{Integer.valueOf(1)});
                }
                if (roleType == 2) {
                    ReflectUtil.invokeMethod(userInfoClassName, setRoleTypeMethodName, user, new Class[]{Integer.class}, new Object[]{Integer.valueOf(2)});
                }
                if (roleType == 3) {
                    ReflectUtil.invokeMethod(userInfoClassName, setRoleTypeMethodName, user, new Class[]{Integer.class}, new Object[]{Integer.valueOf(3)});
                }

                // The return inside the try skips the failure message below, so this call counts
                // as success even though the outcome is reported later through the submit
                // listener.
                ReflectUtil.invokeWithCallback(this.activity, sdkClassName, setUserInfoMethodName, sdkManager, new Class[]{Class.forName(userInfoClassName), null}, new Object[]{user, null}, submitCallbackName, 7, this);

                this.session.setRoleType(String.valueOf(roleType));

                SdkLogger.log("HuoManager --- reSetUsrInfo -- exit --- success");
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when usrInfos is null or any step above throws; reports what 105 with arg1 0.
        String message = buildResultJson("setUsrInfo failed", null);
        Message msg = MessageFactory.buildErrorMessage(String.valueOf(-1), message);
        msg.what = 105;
        msg.arg1 = 0;

        DeviceCheck.sendMessage(msg);

        SdkLogger.log("HuoManager --- reSetUsrInfo --- failed ");
    }

    /**
     * Parses the pay JSON, stores a composed callback string in the session's pay record, builds
     * role and order objects and calls the SDK pay with a listener whose callback sets the pay
     * status. A missing JSON key sends a what 104 failure message, a missing SDK class is only
     * printed, and a NumberFormatException from the exchange rate is not caught here and reaches
     * the caller.
     */
    public void pay(String payInfos, String cpOrderId) {
        SdkLogger.log("HuoManager --- pay enter :" + payInfos);
        try {
            JSONObject rawPayInfo = new JSONObject(payInfos);
            JSONObject userInfo = rawPayInfo.getJSONObject("usrinfo");

            String roleId = userInfo.getString("id");
            String roleName = userInfo.getString("name");
            String roleLevel = userInfo.getString("level");
            String roleServerId = userInfo.getString("server_id");
            String roleServerName = userInfo.getString("server_name");
            String roleBalance = userInfo.getString("balence");
            String roleVip = userInfo.getString("vip");
            String rolePartyName = userInfo.getString("party_name");
            String roleLevelCtime = userInfo.getString("level_ctime");
            String roleLevelMtime = userInfo.getString("level_mtime");

            // The value is discarded, but getString throws when the key is absent, so "paymode"
            // (and "callbackUrl" below) must be present for the request to proceed.
            rawPayInfo.getString("paymode");
            String productId = rawPayInfo.getString("product_id");
            String productName = rawPayInfo.getString("product_name");
            String productDesc = rawPayInfo.getString("product_desc");
            String currencyName = rawPayInfo.getString("currency_name");
            String exchangeRate = rawPayInfo.getString("exchange_rate");

            // An exchange rate of "0" is treated as 1; for example "0" gives 1 and "10" gives 10.
            int exchange_rate_value = Integer.parseInt(exchangeRate == null || exchangeRate.equals("0") ? "1" : exchangeRate);

            // The price is read as an integer and divided by 100, so 648 becomes 6.48F.
            float productPrice = rawPayInfo.getInt("product_price") / 100.0F;
            int productCount = rawPayInfo.getInt("product_count");
            String cpOrderIdAPI = rawPayInfo.getString("cp_order_id");
            String callbackInfoValue = rawPayInfo.getString("callbackInfo");
            rawPayInfo.getString("callbackUrl");
            // Example: cp_order_id "A1" and callbackInfo "x" give "_A1_x".
            String callBackInfo = "_" + cpOrderIdAPI + "_" + callbackInfoValue;

            this.session.getPayRecord().setCallbackInfo(callBackInfo);

            int rolelv = Integer.parseInt(roleLevel == null || roleLevel.equals("") ? "0" : roleLevel);
            Object user = buildRoleInfo(roleId, roleName, roleServerName, roleServerId, rolelv, 1, rolePartyName, roleBalance, roleVip, roleLevelCtime, roleLevelMtime);

            // The order id given to the SDK is the cpOrderId argument, not the cp_order_id read
            // from the JSON, which only appears inside the callback string.
            Object payOrder = buildPayOrder(productId, productName, productDesc, productPrice, productCount, cpOrderId, callBackInfo, exchange_rate_value,
                    currencyName, user);

            Object sdkManager = ReflectUtil.invokeStaticMethod(sdkClassName, "getInstance", new Class[0], new Object[0]);

            ReflectUtil.invokeWithCallback(this.activity, sdkClassName, payMethodName, sdkManager, new Class[]{Class.forName(payOrderClassName), null}, new Object[]{payOrder, null}, payCallbackName, 7, this);
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = MessageFactory.buildMessage(String.valueOf(-1), buildResultJson("pay failed", null));
            msg.what = 104;
            msg.arg1 = 0;
            DeviceCheck.sendMessage(msg);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        SdkLogger.log("HuoManager --- pay exit ");
    }

    @Override
    public void invokeCallback(Method invokeMethod, Object[] invokeMethodParams) {
        String message;
        Message msg;
        int messageType;
        if (invokeMethod.getName().equals("initSuccess")) {
            // initSuccess is accepted only with exactly two String arguments; a null argument
            // would throw on getClass here.
            if ((invokeMethodParams.length == 2) && (invokeMethodParams[0].getClass().getName().equalsIgnoreCase("java.lang.String")) && (invokeMethodParams[1].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
                SdkLogger.log("HuoManager --- init callback --- initSuccess ");
                message = buildResultJson("init success", null);

                msg = MessageFactory.buildMessage(String.valueOf(0), message);
                msg.what = 101;
                msg.arg1 = 1;

                DeviceCheck.sendMessage(msg);
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- initSuccess  --- param error");
            }
        } else if (invokeMethod.getName().equals("initError")) {
            if ((invokeMethodParams.length == 2) && (invokeMethodParams[0].getClass().getName().equalsIgnoreCase("java.lang.String")) && (invokeMethodParams[1].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
                String errCode = (String) invokeMethodParams[0];
                String errMsg = (String) invokeMethodParams[1];
                SdkLogger.log("HuoManager --- init callback --- initError ");
                message = buildResultJson("init failed, code:" + errCode + "," + "error info:" + errMsg, null);

                msg = MessageFactory.buildErrorMessage(String.valueOf(-1), message);
                msg.what = 101;
                msg.arg1 = 0;
                DeviceCheck.sendMessage(msg);
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- initError  --- param error");
            }
        } else if (invokeMethod.getName().equals("loginSuccess")) {
            // The login flag is cleared before the argument check, so it is reset even when the
            // arguments do not match.
            SdkLogger.log("HuoManager --- login callback --- loginSuccess ");
            this.userLoginAction = 0;
            if ((invokeMethodParams.length == 1) && (invokeMethodParams[0].getClass().getName().equalsIgnoreCase(loginResultClassName))) {
                Object userInfo = invokeMethodParams[0];
                SdkLogger.log("HuoManager ---invokeCallback--- mUserLoginAct:" + this.userLoginAction + ", this:" + this);
                SdkLogger.log("HuoManager --- login callback --- loginSuccess ");

                String memId = (String) readUserField("mem_id", userInfo);
                String userToken = (String) readUserField("user_token", userInfo);

                String channelUserId = channelKey + "-" + memId;

                // Session ids are stored before the check starts so that the state message below
                // already carries them.
                this.session.setChannelUserId(channelUserId);
                this.session.setSessionId(userToken);

                // The check runs on another thread; the login state is set to "2" afterwards, and
                // dealCheckState sets "4" or "3" when the check completes.
                loginCheck(userInfo, null);
                this.session.getLoginRecord().setLoginState("2");
                MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, this.session));
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- onLoginSuccess  --- param error");
            }
        } else if (invokeMethod.getName().equals("loginError")) {
            SdkLogger.log("HuoManager --- invokeCallback --- loginError ");
            this.userLoginAction = 0;
            // loginError expects one SDK login error object; its code and msg fields become
            // errcode and errmsg in the data of a what 102 failure message.
            if ((invokeMethodParams.length == 1) && (invokeMethodParams[0].getClass().getName().equalsIgnoreCase(loginErrorClassName))) {
                Object userInfo = invokeMethodParams[0];

                String errCode = (String) readLoginField("code", userInfo);
                String errMsg = (String) readLoginField("msg", userInfo);
                JSONObject errorDetail = null;
                try {
                    errorDetail = new JSONObject().put("errcode", errCode);
                    errorDetail.put("errmsg", errMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                message = buildResultJson("login failed", errorDetail);

                msg = MessageFactory.buildMessage(String.valueOf(-1), message);
                msg.what = 102;
                msg.arg1 = 0;

                DeviceCheck.sendMessage(msg);
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- loginError  --- param error");
            }
            // State "0" and a type 5 state message are sent even when the arguments did not match.
            this.session.getLoginRecord().setLoginState("0");
            MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, this.session));
        } else if (invokeMethod.getName().equals("logoutSuccess")) {
            SdkLogger.log("HuoManager --- invokeCallback --- logoutSuccess");

            // Logout callbacks carry an Integer type code followed by two Strings; only the two
            // Strings are class-checked, so a non-Integer first argument would throw
            // ClassCastException.
            if ((invokeMethodParams.length == 3) && (invokeMethodParams[1].getClass().getName().equalsIgnoreCase("java.lang.String")) && (invokeMethodParams[2].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
                messageType = ((Integer) invokeMethodParams[0]).intValue();
                String code = (String) invokeMethodParams[1];
                String msg2 = (String) invokeMethodParams[2];

                // The type codes are read from the SDK's static fields on each call rather than
                // cached, so they follow whatever values the SDK class defines.
                int logoutTypeInvalid = ((Integer) readGlobalField("TYPE_TOKEN_INVALID")).intValue();
                int logoutTypeSwitch = ((Integer) readGlobalField("TYPE_SWITCH_ACCOUNT")).intValue();
                int logoutTypeNormal = ((Integer) readGlobalField("TYPE_NORMAL_LOGOUT")).intValue();

                // Maps the type to a label; any value that matches none of the three ends with the
                // same text as a normal logout.
                String messageDetail = messageType == logoutTypeInvalid ? "invalid token" : messageType == logoutTypeSwitch ? "switch account" : messageType == logoutTypeNormal ? "noraml logout" : "noraml logout";

                // The detail is assembled by string concatenation and passed as a String, so
                // buildResultJson stores it as a quoted string value under "data".
                String errorDetail = "{\"logoutype\": " + messageDetail + "," + "\"code\": " + code + "," + "\"msg\": " + msg2 + "}";

                message = buildResultJson("logout success", errorDetail);

                msg = MessageFactory.buildMessage(String.valueOf(0), message);
                msg.what = 103;
                msg.arg1 = 1;

                DeviceCheck.sendMessage(msg);
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- logoutSuccess  --- param error");
            }

            // Cleared after the message is sent, and also when the arguments are rejected.
            this.userLogoutAction = 0;
        } else if (invokeMethod.getName().equals("logoutError")) {
            SdkLogger.log("HuoManager --- invokeCallback --- logoutError");

            if ((invokeMethodParams.length == 3) && (invokeMethodParams[1].getClass().getName().equalsIgnoreCase("java.lang.String")) && (invokeMethodParams[2].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
                messageType = ((Integer) invokeMethodParams[0]).intValue();
                String code = (String) invokeMethodParams[1];
                String msg2 = (String) invokeMethodParams[2];

                int logoutTypeInvalid = ((Integer) readGlobalField("TYPE_TOKEN_INVALID")).intValue();
                int logoutTypeSwitch = ((Integer) readGlobalField("TYPE_SWITCH_ACCOUNT")).intValue();
                int logoutTypeNormal = ((Integer) readGlobalField("TYPE_NORMAL_LOGOUT")).intValue();

                String messageDetail = messageType == logoutTypeInvalid ? "invalid token" : messageType == logoutTypeSwitch ? "switch account" : messageType == logoutTypeNormal ? "noraml logout" : "noraml logout";

                String errorDetail = "{\"logoutype\": " + messageDetail + "," + "\"code\": " + code + "," + "\"msg\": " + msg2 + "}";

                message = buildResultJson("logout failed", errorDetail);

                msg = MessageFactory.buildMessage(String.valueOf(-1), message);
                msg.what = 103;
                msg.arg1 = 0;

                DeviceCheck.sendMessage(msg);
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- logoutError  --- param error");
            }

            this.userLogoutAction = 0;
        } else if (invokeMethod.getName().equals("submitSuccess")) {
            SdkLogger.log("HuoManager --- invokeCallback --- submitSuccess");
            // State "6" marks an accepted role submission in the login record before the what 105
            // success message goes out.
            this.session.getLoginRecord().setLoginState("6");

            MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, this.session));

            message = buildResultJson("setUsrInfo success", null);
            msg = MessageFactory.buildMessage(String.valueOf(0), message);
            msg.what = 105;
            msg.arg1 = 1;

            DeviceCheck.sendMessage(msg);
        } else if (invokeMethod.getName().equals("submitFail")) {
            SdkLogger.log("HuoManager --- invokeCallback --- submitFail");

            // The empty-string payload is dropped by buildResultJson, so the message holds only
            // the text.
            message = buildResultJson("setUsrInfo faild", "");
            msg = MessageFactory.buildMessage(String.valueOf(-1), message);
            msg.what = 105;
            msg.arg1 = 0;
            DeviceCheck.sendMessage(msg);
        } else if (invokeMethod.getName().equals("paymentSuccess")) {
            SdkLogger.log("HuoManager -----pay/charge callback --- paymentSuccess ");
            // The money and msg fields are read, but only msg is logged and no payment data goes
            // into the success message.
            if ((invokeMethodParams.length == 1) && (invokeMethodParams[0].getClass().getName().equalsIgnoreCase(paymentSuccessClassName))) {
                Object payInfo = invokeMethodParams[0];

                String money = "" + readPayField("money", payInfo);
                String paymsg = "" + readPayField("msg", payInfo);

                SdkLogger.log("HuoManager -----pay/charge callback --- paymentSuccess --paymsg: " + paymsg);

                message = buildResultJson("pay success", null);
                msg = MessageFactory.buildMessage(String.valueOf(0), message);
                msg.what = 104;
                msg.arg1 = 1;
                DeviceCheck.sendMessage(msg);
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- paySuccess  --- param error");
            }

            // Pay status "1" and a type 3 state message are sent whether or not the argument check
            // passed.
            this.session.getPayRecord().setPayStatus("1");

            MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(3, this.session));
        } else if (invokeMethod.getName().equals("paymentError")) {
            SdkLogger.log("HuoManager -----pay/charge callback --- paymentError ");
            if ((invokeMethodParams.length == 1) && (invokeMethodParams[0].getClass().getName().equalsIgnoreCase(paymentErrorClassName))) {
                Object errorInfo = invokeMethodParams[0];

                // Money is turned into text through concatenation, so a null field becomes "null";
                // code is cast to Integer and msg to String.
                String money = "" + readPayErrorField("money", errorInfo);
                int code = ((Integer) readPayErrorField("code", errorInfo)).intValue();
                String paymsg = (String) readPayErrorField("msg", errorInfo);

                SdkLogger.log("HuoManager -----pay/charge callback --- paymentError --paymsg: " + paymsg);

                JSONObject errorDetail = null;
                try {
                    errorDetail = new JSONObject().put("money", money);
                    errorDetail.put("code", code);
                    errorDetail.put("errmsg", paymsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message = buildResultJson("pay failed", errorDetail);
                msg = MessageFactory.buildMessage(String.valueOf(-1), message);
                msg.what = 104;
                msg.arg1 = 0;
                DeviceCheck.sendMessage(msg);
            } else {
                SdkLogger.log("HuoManager --- invokeCallback --- paymentError  --- param error");
            }

            // Pay status "0" and a type 3 state message follow every paymentError call, matching
            // the success branch.
            this.session.getPayRecord().setPayStatus("0");
            MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(3, this.session));
        }
    }

    /**
     * Lifecycle hook that only logs; the SDK is given no resume call.
     */
    public void resume() {
        SdkLogger.log("HuoManager --- resume enter ");
        SdkLogger.log("HuoManager --- do nothing ");
        SdkLogger.log("HuoManager --- resume exit ");
    }

    /**
     * Marks a logout in progress and calls the SDK logout with no arguments; the result comes back
     * as logoutSuccess or logoutError through invokeCallback.
     */
    public void logout(Object customParam) {
        SdkLogger.log("HuoManager --- logout enter ");
        this.userLogoutAction = 1;
        this.userLoginAction = 0;

        Object sdkManager = ReflectUtil.invokeStaticMethod(sdkClassName, "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod(sdkClassName, logoutMethodName, sdkManager, new Class[0], new Object[0]);
        SdkLogger.log("HuoManager --- logout exit -- mUserLoginAct：" + this.userLoginAction);
    }


    /**
     * Lifecycle hook that only logs.
     */
    public void pause() {
        SdkLogger.log("HuoManager --- pause enter ");
        SdkLogger.log("HuoManager --- do nothing ");
        SdkLogger.log("HuoManager --- pause exit ");
    }

    /**
     * Lifecycle hook that only logs.
     */
    public void stop() {
        SdkLogger.log("HuoManager --- stop enter ");
        SdkLogger.log("HuoManager --- do nothing ");
        SdkLogger.log("HuoManager --- stop exit ");
    }

    /**
     * Lifecycle hook that only logs; it does not clear the session or the singleton, recycle does.
     */
    public void destroy() {
        SdkLogger.log("HuoManager --- destroy enter ");
        SdkLogger.log("HuoManager --- do nothing ");
        SdkLogger.log("HuoManager --- destroy exit ");
    }

    /**
     * Lifecycle hook that only logs.
     */
    public void restart() {
        SdkLogger.log("HuoManager --- restart enter ");
        SdkLogger.log("HuoManager --- do nothing ");
        SdkLogger.log("HuoManager --- restart exit ");
    }

    /**
     * Calls the SDK exit, then MessageFactory.handleExit with the activity, then reports what 107
     * with data "1". The message is sent after both calls return and does not depend on their
     * outcome.
     */
    public void exit() {
        SdkLogger.log("HuoManager --- exit enter ");
        Object sdkManager = ReflectUtil.invokeStaticMethod(sdkClassName, "getInstance", new Class[0], new Object[0]);
        ReflectUtil.invokeMethod(sdkClassName, exitMethodName, sdkManager, new Class[0], new Object[0]);

        MessageFactory.handleExit(this.activity);

        String message = buildResultJson("onSDKExit", String.valueOf(1));
        Message msg = MessageFactory.buildMessage(String.valueOf(0), message);
        msg.what = 107;
        msg.arg1 = 1;
        DeviceCheck.sendMessage(msg);

        SdkLogger.log("HuoManager --- exit exit ");
    }

    /**
     * Clears the session and the static instance, resets both action flags and reports what 106.
     * The session must still be set here, and this object keeps its activity and channel key; only
     * a new getInstance call builds a fresh manager.
     */
    public void recycle() {
        SdkLogger.log("HuoManager --- recycle enter ");

        this.session.clear();

        instance = null;
        this.userLoginAction = 0;
        this.userLogoutAction = 0;

        String message = buildResultJson("recycle finish", null);
        Message msg = MessageFactory.buildMessage(String.valueOf(0), message);
        msg.what = 106;
        msg.arg1 = 1;
        DeviceCheck.sendMessage(msg);

        SdkLogger.log("HuoManager --- recycle exit ");
    }
}
