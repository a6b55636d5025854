/*
 * Connects an Android activity to a login and payment SDK that is reached by reflection, and turns
 * its results into Message objects for the app. getInstance creates one shared object. Its
 * constructor fixes a charging-point prefix from the device app id, and initSDK then registers
 * this object with SdkController and starts the SDK. Requests go out through SdkController (login,
 * role data, float view, account switch, logout) or through reflective calls (init, pay, exit).
 * Results come back in dispatchEvent or invokeCallback, and each is sent as a Message. The
 * SdkState given to setUserInfo is state shared by the login, auth, pay, logout and recycle paths,
 * and each change to it is reported through MessageFactory state messages.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.os.Message;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges an SDK that is reached only through reflection to the app. It receives SDK results
 * through ChannelCallback (invokeCallback) and SdkCallback (dispatchEvent). Every outcome is forwarded as a
 * Message through DeviceCheck.sendMessage. The what codes are 101 init, 102 login, 103 role data,
 * 104 pay, 105 auth, 106 recycle and 107 exit. arg1 is 1 for success, 0 for failure and 2 for a
 * logout request.
 */
public class JpManager implements ChannelCallback, SdkCallback {

    /**
     * These names are resolved at class load and must match the SDK's class and method names
     * exactly. A mismatch only surfaces when the reflective call runs.
     */
    private static final String SDK_CLASS = StringDecoder.decode(new int[]{
            19, 84, 27, 66, 62, 31,
            84, 66, 14, 34, 27, 66,
            40, 62, 15, 66, 51, 64,
            39, 56, 56, 66, 41, 34,
            27, 50, 40, 24, 11, 40,
            8, 40, 45, 39, 31
    });
    /**
     * Loaded with Class.forName in createPayObject and again in pay, where it is also the declared
     * type of the pay method's first parameter. The object built in createPayObject must therefore
     * be an instance of this class.
     */
    private static final String PAY_CLASS = StringDecoder.decode(new int[]{
            19, 84, 27, 66, 62, 31,
            84, 66, 14, 34, 27, 66,
            40, 62, 15, 66, 51, 64,
            39, 56, 56, 66, 50, 40,
            24, 69, 8, 1, 84,
    });
    /**
     * Passed as the listener type when initSDK calls INIT_METHOD, with this object as the
     * callback. invokeCallback handles init outcomes only under the method names initSuccess and
     * initError.
     */
    private static final String INIT_LISTENER = StringDecoder.decode(new int[]{
            19, 84, 27, 66, 62, 31,
            84, 66, 14, 34, 27, 66,
            40, 62, 15, 66, 51, 64,
            39, 56, 56, 66, 49, 8,
            69, 8, 15, 37, 41, 34,
            27, 50, 40, 24, 85, 82,
            60, 47, 15, 51, 37, 39,
            8, 39, 31,
    });
    /**
     * Passed as the listener type when pay calls PAY_METHOD. invokeCallback reports payment
     * outcomes only for the method names paymentSuccess and paymentError, which send what 104 and
     * update the pay record.
     */
    private static final String PAY_LISTENER = StringDecoder.decode(new int[]{
            19, 84, 27, 66, 62, 31,
            84, 66, 14, 34, 27, 66,
            40, 62, 15, 66, 51, 64,
            39, 56, 56, 66, 49, 8,
            50, 40, 24, 27, 39, 8,
            37, 41, 34, 27, 50, 40,
            24, 85, 82, 60, 47, 15,
            51, 37, 39, 8, 39, 31,
    });
    /**
     * Passed as the listener type when exit calls EXIT_METHOD. invokeCallback acts only on the
     * method name exitJumPaySdk for this flow, which runs MessageFactory.handleExit and sends what
     * 107.
     */
    private static final String EXIT_LISTENER = StringDecoder.decode(new int[]{
            19, 84, 27, 66, 62, 31,
            84, 66, 14, 34, 27, 66,
            40, 62, 15, 66, 51, 64,
            39, 56, 56, 66, 49, 8,
            23, 10, 15, 37, 41, 34,
            27, 50, 40, 24, 85, 82,
            60, 47, 15, 51, 37, 39,
            8, 39, 31,
    });
    /**
     * Static method on SDK_CLASS that takes the Activity. initSDK, pay and exit each call it with
     * this object's activity to get the receiver for their own reflective call.
     */
    private static final String INSTANCE_METHOD = StringDecoder.decode(new int[]{
            45, 39, 37, 69, 8,
            51, 37, 40, 8, 19, 39,
    });
    /**
     * Called in initSDK on the object that INSTANCE_METHOD returns. The declared parameter types
     * are String and null, and the String argument is cpAppId.
     */
    private static final String INIT_METHOD = StringDecoder.decode(new int[]{
            41, 34, 27, 50, 40, 24,
            69, 8, 15, 37,
    });
    /**
     * Called in pay with the object from createPayObject as its first argument and null as its
     * second declared type and argument.
     */
    private static final String PAY_METHOD = StringDecoder.decode(new int[]{
            41, 34, 27, 50, 40, 24,
            50, 40, 24
    });
    private static final String EXTRA_METHOD = StringDecoder.decode(new int[]{
            41, 34, 27, 50, 40, 24,
            25, 39, 19, 24, 19, 56, 39
    });
    /**
     * Called in exit with a single null parameter type and a null argument. The listener is
     * supplied separately as EXIT_LISTENER.
     */
    private static final String EXIT_METHOD = StringDecoder.decode(new int[]{
            41, 34, 27, 50, 40, 24,
            23, 10, 15, 37,
    });
    /**
     * In createPayObject this setter receives the charging point computed by getChargingPoint, not
     * a product id read from the price JSON.
     */
    private static final String PAY_SET_PRODUCT_ID_METHOD = StringDecoder.decode(new int[]{
            51, 39, 37, 50, 40, 24,
            15, 82,
    });
    /**
     * Receives product_name from the price JSON unchanged.
     */
    private static final String PAY_SET_PRODUCT_NAME_METHOD = StringDecoder.decode(new int[]{
            51, 39, 37, 50, 31, 84,
            82, 34, 19, 37, 20, 8,
            40, 27, 39
    });
    /**
     * Receives the total amount as a plain decimal string with no currency, for example "3000" for
     * price 600 and count 5.
     */
    private static final String PAY_SET_PRICE_METHOD = StringDecoder.decode(new int[]{
            51, 39, 37, 50, 31, 84,
            82, 34, 19, 37, 20, 62,
            31, 15, 19, 39
    });
    /**
     * Receives product_desc from the price JSON unchanged.
     */
    private static final String PAY_SET_PRODUCT_DESC_METHOD = StringDecoder.decode(new int[]{
            51, 39, 37, 50, 31, 84,
            82, 34, 19, 37, 20, 82,
            39, 51, 19
    });
    /**
     * Receives the orderId argument of pay, not the cp_order_id field inside priceInfo.
     */
    private static final String PAY_SET_ORDER_ID_METHOD = StringDecoder.decode(new int[]{
            51, 39, 37, 6, 62, 20,
            84, 31, 82, 39, 31, 15,
            82
    });
    /**
     * Receives the combined string "_" + cp_order_id + "_" + callbackInfo that pay also stores in
     * the pay record.
     */
    private static final String PAY_SET_CALLBACK_INFO_METHOD = StringDecoder.decode(new int[]{
            51, 39, 37, 6, 62, 20,
            84, 31, 82, 39, 31, 15,
            8, 1, 84
    });

    /**
     * Holds the single object that getInstance returns. Only recycle sets it back to null.
     */
    private static JpManager instance = null;
    /**
     * Used for every DeviceCheck and MessageFactory call and passed to the SDK's instance method.
     * It comes from the first getInstance call only.
     */
    private Activity activity = null;
    /**
     * Appears in the login productCode and channelkey fields and in the text of the recycle
     * message.
     */
    private String channelKey;
    /**
     * Set only in resolveAppId, and only for F16, F11 and F19. For any other id it stays null.
     * initSDK then passes null, and getChargingPoint takes its final branch.
     */
    private String cpAppId = null;
    /**
     * Null until setUserInfo runs. Login, auth, pay callbacks, logout and recycle all dereference
     * it.
     */
    private SdkState userInfo = null;
    /**
     * Set once in the constructor and set to null by recycle. Every controller-backed method needs
     * it to be non-null.
     */
    private SdkController sdkController = null;

    /**
     * Obtains the controller before resolveAppId runs, so cpAppId is ready by the time initSDK is
     * called.
     */
    private JpManager(Activity activity, String channelKey) {
        this.activity = activity;
        this.channelKey = channelKey;

        // The callback is not attached here. initSDK attaches this object later, so the controller
        // has no callback until then.
        sdkController = SdkController.getInstance(activity);

        resolveAppId();
    }

    /**
     * Creates the pay object and fills it through its setters in a fixed order. If a setter fails,
     * the remaining fields stay unset and the partly filled object is still returned. If
     * construction itself fails, null is returned.
     */
    private Object createPayObject(
            String productId, String productName, String productDesc, String productMoney,
            String virtualServerOrderNo, String difContent
    ) {
        // Stays null if Class.forName or newInstance throws, and that null is then what pay passes
        // to the SDK.
        Object payObject = null;

        try {
            // Class.newInstance needs an accessible no-argument constructor on the pay class,
            // otherwise it throws and no setters run.
            payObject = Class.forName(PAY_CLASS).newInstance();
            // Each setter is looked up by name on PAY_CLASS with a single String parameter. A
            // setter that does not exist under that exact signature fails that call.
            ReflectUtil.invokeMethod(
                    PAY_CLASS, PAY_SET_PRODUCT_ID_METHOD, payObject,
                    new Class[]{String.class}, new Object[]{productId}
            );

            ReflectUtil.invokeMethod(
                    PAY_CLASS, PAY_SET_PRODUCT_NAME_METHOD, payObject,
                    new Class[]{String.class}, new Object[]{productName}
            );

            ReflectUtil.invokeMethod(
                    PAY_CLASS, PAY_SET_PRODUCT_DESC_METHOD, payObject,
                    new Class[]{String.class}, new Object[]{productDesc}
            );

            ReflectUtil.invokeMethod(
                    PAY_CLASS, PAY_SET_PRICE_METHOD, payObject,
                    new Class[]{String.class}, new Object[]{productMoney}
            );

            // The order number stored on the pay object is the one passed to pay, while
            // cp_order_id only goes into the callback string.
            ReflectUtil.invokeMethod(
                    PAY_CLASS, PAY_SET_ORDER_ID_METHOD, payObject,
                    new Class[]{String.class}, new Object[]{virtualServerOrderNo}
            );

            ReflectUtil.invokeMethod(
                    PAY_CLASS, PAY_SET_CALLBACK_INFO_METHOD, payObject,
                    new Class[]{String.class}, new Object[]{difContent}
            );
        } catch (Exception e) {
            // The exception is printed and not rethrown, so pay goes on to call the SDK with
            // whatever object was built.
            e.printStackTrace();
        }

        return payObject;
    }

    /**
     * Maps a total amount to a charging point id, which is cpAppId followed by a three-digit
     * suffix. Each app id has its own table of exact amounts, so only listed totals get their
     * own suffix. Every branch also needs cpAppId to be non-null.
     */
    private String getChargingPoint(int chargingAmount) {
        // The empty string survives only in the F32 and F35 tables, which have no default case,
        // when the amount is not listed.
        String chargingPoint = "";

        // The app id is read again on every call, while cpAppId was fixed when the object was
        // constructed. Both decide which branch runs.
        String appId = DeviceCheck.getInstance(activity).getAppId();
        SdkLogger.log("getChargingPoint ---mCPAppid: " + cpAppId);
        // F11 table: eight amounts map to suffixes "001" to "008" in rising order. For example,
        // with cpAppId "AP10102" an amount of 9800 gives "AP10102005".
        if (cpAppId != null && (null != appId) && appId.equals("F11")) {
            SdkLogger.log("getChargingPoint --- amount: " + chargingAmount);
            switch (chargingAmount) {
                case 100:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 300:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 600:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 19800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 32800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 64800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                // An unlisted amount still yields suffix "001", and it is logged with the "---000"
                // marker so it can be found in logs.
                default:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    SdkLogger.log("getChargingPoint ---000 amount: " + chargingAmount);
                    break;
            }
        } else if (cpAppId != null && (null != appId) && appId.equals("F16")) {
            SdkLogger.log("getChargingPoint --- amount: " + chargingAmount);
            switch (chargingAmount) {
                case 1:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 1200:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 5000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 12800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 29800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 48800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 99800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                case 199800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("009").toString();
                    break;
                case 299800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("010").toString();
                    break;
                case 499800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("011").toString();
                    break;
                case 649800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("012").toString();
                    break;
                default:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    SdkLogger.log("getChargingPoint ---000 amount: " + chargingAmount);
                    break;
            }
        } else if (cpAppId != null && (null != appId) && appId.equals("F19")) {
            SdkLogger.log("getChargingPoint --- amount: " + chargingAmount);
            switch (chargingAmount) {
                case 1000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 5000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 10000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 20000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 50000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 100000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 200000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                case 300000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("009").toString();
                    break;
                case 500000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("010").toString();
                    break;
                default:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    SdkLogger.log("getChargingPoint ---000 amount: " + chargingAmount);
                    break;
            }
        } else if (cpAppId != null && (null != appId) && appId.equals("F25")) {
            switch (chargingAmount) {
                case 1000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 1800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 6800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 12800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 19800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 32800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                case 64800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("009").toString();
                    break;
                case 100000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("010").toString();
                    break;
                case 200000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("011").toString();
                    break;
                case 500000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("012").toString();
                    break;
                case 1000000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("013").toString();
                    break;
                default:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    SdkLogger.log("getChargingPoint ---000 amount: " + chargingAmount);
                    break;
            }
        } else if (cpAppId != null && (null != appId) && appId.equals("F27")) {
            switch (chargingAmount) {
                case 1:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 1000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 2500:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 5000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 6000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 10800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 19800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                case 32800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("009").toString();
                    break;
                case 48800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("010").toString();
                    break;
                case 64800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("011").toString();
                    break;
                case 100000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("012").toString();
                    break;
                case 200000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("013").toString();
                    break;
                case 300000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("014").toString();
                    break;
                case 500000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("015").toString();
                    break;
                case 1000000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("016").toString();
                    break;
                default:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    SdkLogger.log("getChargingPoint ---000 amount: " + chargingAmount);
                    break;
            }
        } else if (cpAppId != null && (null != appId) && (appId.equals("F29")  || appId.equals("F34"))) {
            switch (chargingAmount) {
                case 1:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 600:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 1000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 2500:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 5000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 6000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 10800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                case 19800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("009").toString();
                    break;
                case 32800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("010").toString();
                    break;
                case 48800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("011").toString();
                    break;
                case 64800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("012").toString();
                    break;
                case 100000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("013").toString();
                    break;
                case 200000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("014").toString();
                    break;
                case 300000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("015").toString();
                    break;
                case 500000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("016").toString();
                    break;
                case 1000000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("017").toString();
                    break;
                default:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    SdkLogger.log("getChargingPoint ---000 amount: " + chargingAmount);
                    break;
            }
        } else if (cpAppId != null && (null != appId) && appId.equals("F31")) {
            switch (chargingAmount) {
                case 1000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 2000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 2800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 5000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 10000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 11800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 20000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                case 30000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("009").toString();
                    break;
                case 50000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("010").toString();
                    break;
                case 100000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("011").toString();
                    break;
                case 150000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("012").toString();
                    break;
                case 200000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("013").toString();
                    break;
                case 300000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("014").toString();
                    break;
                case 500000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("015").toString();
                    break;
                default:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    SdkLogger.log("getChargingPoint ---000 amount: " + chargingAmount);
                    break;
            }
        } else if (cpAppId != null && (null != appId) && appId.equals("F32")) {
            // This table has no default case. An amount not listed here returns the empty string
            // set above.
            switch (chargingAmount) {
                case 100:
                    // Suffixes in this table do not follow amount order: 100 gives "000", 1800
                    // gives "001" and 600 gives "002".
                    chargingPoint = new StringBuilder().append(cpAppId).append("000").toString();
                    break;
                case 600:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 1800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                // From 3000 upward the F32 suffixes rise with the amount, from "003" for 3000 to
                // "008" for 64800.
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 12800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 19800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 32800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 64800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
            }
        } else if (cpAppId != null && (null != appId) && appId.equals("F35")) {
            // Like F32, this table has no default case, so an unlisted amount returns the empty
            // string. Amount 1 maps to "000" here, whereas the F16, F27 and F29/F34 tables map it
            // to "001".
            switch (chargingAmount) {
                case 1:
                    chargingPoint = new StringBuilder().append(cpAppId).append("000").toString();
                    break;
                case 600:
                    chargingPoint = new StringBuilder().append(cpAppId).append("001").toString();
                    break;
                case 1000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("002").toString();
                    break;
                case 2500:
                    chargingPoint = new StringBuilder().append(cpAppId).append("003").toString();
                    break;
                case 3000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("004").toString();
                    break;
                case 5000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("005").toString();
                    break;
                case 6000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("006").toString();
                    break;
                case 9800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("007").toString();
                    break;
                case 10800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("008").toString();
                    break;
                case 19800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("009").toString();
                    break;
                case 32800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("010").toString();
                    break;
                // 38800 was given suffix "018" instead of taking its place in the sequence, so the
                // suffixes after it keep their numbers. Adding a new amount mid-table must not
                // renumber existing ones.
                case 38800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("018").toString();
                    break;
                // 48800 continues the main sequence at "011", right after 32800's "010", and the
                // sequence ends with "017" for 1000000.
                case 48800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("011").toString();
                    break;
                case 64800:
                    chargingPoint = new StringBuilder().append(cpAppId).append("012").toString();
                    break;
                case 100000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("013").toString();
                    break;
                case 200000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("014").toString();
                    break;
                case 300000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("015").toString();
                    break;
                case 500000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("016").toString();
                    break;
                case 1000000:
                    chargingPoint = new StringBuilder().append(cpAppId).append("017").toString();
                    break;
            }
        }else {
            // Reached for an unknown app id or a null cpAppId. A null cpAppId produces the
            // literal "Unknown APPID001". The "---111" log marker sets this branch apart from the
            // per-table defaults.
            chargingPoint = new StringBuilder().append(cpAppId == null?"Unknown APPID":cpAppId).append("001").toString();
            SdkLogger.log("getChargingPoint ---111 amount: " + chargingAmount);
        }

        // pay passes this value as the first argument of createPayObject, so it is what the pay
        // object's product id setter receives.
        return chargingPoint;
    }

    /**
     * Builds the JSON text sent to the app by most handlers. For example ("pay failed", "") gives
     * {"message":"pay failed"}, and a JSONObject as data is nested under "data". A JSONException
     * from put is only printed, and whatever was added before it is still returned.
     */
    private String buildMessageJson(String message, Object data) {
        JSONObject result = new JSONObject();

        try {
            result.put("message", message);
            // Data is omitted when it is null or equal to the empty string. A JSONObject value is
            // nested as an object, not as text.
            if(!(null == data || data.equals(""))) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();

    }

    /**
     * Produces the data object of the login success message. appid is read from DeviceCheck at
     * call time, the same value that getChargingPoint switches on.
     */
    private JSONObject buildLoginParams(String productId, String uid, String ssid) {
        JSONObject loginParams = new JSONObject();

        try {
            // productCode joins channel key and product id with a dash, for example "ck" and "p1"
            // give "ck-p1".
            loginParams.put("productCode", channelKey + "-" + productId);
            loginParams.put("channelUserId", "" + uid);
            loginParams.put("sessionid", ssid);
            loginParams.put("channelkey", channelKey);
            loginParams.put("appid", DeviceCheck.getInstance(activity).getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginParams;
    }

    public static JpManager getInstance(Activity activity, String channelKey) {

        // Only the first call creates the object. Later calls return it unchanged and ignore their
        // activity and channelKey arguments until recycle clears the instance.
        if (null == instance) {
            instance = new JpManager(activity, channelKey);
        }

        return instance;
    }

    /**
     * A resultCode of 0 is success, and any other value takes the failure path. Every path sends
     * what 102 and updates the login state, then reports it with state message 5.
     */
    private void handleLoginResult(int resultCode, String resultMessage) {
        if (0 == resultCode) {
            try {
                JSONObject message = new JSONObject(resultMessage);
                // optString returns "" for a missing key, so a success payload without these
                // fields still takes the success path with empty values.
                String productId = message.optString("productId");
                String uid = message.optString("productuserId");
                String ssid = message.optString("ssid");

                // Because the login params are a JSONObject, the result looks like
                // {"message":"login success","data":{"productCode":"ck-p1",...}}.
                String loginResult = buildMessageJson("login success", buildLoginParams(productId, uid, ssid));

                // userInfo is dereferenced here and in pay, auth, logout and recycle, so
                // setUserInfo must be called before any SDK result can arrive.
                userInfo.setChannelUserId(uid);
                userInfo.setSessionId(ssid);
                SdkLogger.log("JPManager --- login success");
                // State "4" is set on both success paths, "0" on failure and "6" after a
                // successful auth. Each change is followed by a state message of type 5 carrying
                // userInfo.
                userInfo.getLoginRecord().setLoginState("4");
                userInfo.getLoginRecord().setLoginTime(String.valueOf(System.currentTimeMillis()));
                MessageFactory.sendMessage(activity, MessageFactory.buildStateMessage(5, userInfo));

                // Success messages are built with buildMessage and code "0". The failure paths use
                // buildErrorMessage and code "-1".
                Message msg = MessageFactory.buildMessage(
                        String.valueOf(0)
                        , loginResult
                );
                msg.what = 102;
                msg.arg1 = 1;
                DeviceCheck.sendMessage(msg);
            } catch (JSONException e) {
                // A success code with unparseable data still records login state "4" and reports
                // it. The app, however, receives an error message with code -1.
                e.printStackTrace();
                String loginResult = buildMessageJson("Login success but json parse error more:" + resultMessage, "");
                userInfo.getLoginRecord().setLoginState("4");
                userInfo.getLoginRecord().setLoginTime(String.valueOf(System.currentTimeMillis()));
                MessageFactory.sendMessage(activity, MessageFactory.buildStateMessage(5, userInfo));
                Message msg = MessageFactory.buildErrorMessage(
                        String.valueOf(-1)
                        , loginResult
                );
                msg.what = 102;
                msg.arg1 = 0;
                DeviceCheck.sendMessage(msg);
            }
        } else {
            // Stays null if the failure payload is not JSON. buildMessageJson then puts a null
            // value, which org.json treats as removing the key, so "message" is left out.
            String message = null;

            try {
                JSONObject json = new JSONObject(resultMessage);
                message = json.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String loginResult = buildMessageJson(message, "");
            // The failure path changes only the login state. It sets no login time and keeps the
            // stored user id and session id.
            userInfo.getLoginRecord().setLoginState("0");
            MessageFactory.sendMessage(activity, MessageFactory.buildStateMessage(5, userInfo));
            Message msg = MessageFactory.buildErrorMessage(
                    String.valueOf(-1)
                    , loginResult
            );
            msg.what = 102;
            msg.arg1 = 0;
            DeviceCheck.sendMessage(msg);
        }
    }

    /**
     * Only the payload's act value matters. A payload that is not JSON is printed and nothing is
     * sent.
     */
    private void handleLogoutEvent(String result) {
        try {
            JSONObject message = new JSONObject(result);
            message.optString("message");
            int act = message.optInt("act");
            // Only act 999 is acted on. optInt yields 0 for a missing or non-numeric act, so such
            // events are ignored.
            if (999 == act) {
                // The app is told with what 102, which is the code login results use, but with
                // arg1 2 and code "10001", so it can tell a logout request from a login result by
                // arg1.
                logout();
                String logoutResult = buildMessageJson(
                        "pls logout"
                        , ""
                );
                Message msg = MessageFactory.buildMessage(
                        String.valueOf(10001)
                        , logoutResult
                );
                msg.what = 102;
                msg.arg1 = 2;
                DeviceCheck.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has an empty body, so any result routed here changes no state and sends no message.
     */
    private void onResultIgnored(int resultCode, String resultMessage) {

    }

    /**
     * Unlike login and auth, role data results touch no userInfo field. Both paths only forward
     * the payload's "message" text under what 103.
     */
    private void handleRoleDataResult(int resultCode, String resultMessage) {
        if (0 == resultCode) {
            // If the payload is not JSON, message stays null, the put drops the key, and the app
            // receives "{}".
            String message = null;

            try {
                JSONObject json = new JSONObject(resultMessage);
                message = json.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String reSetResult = buildMessageJson(message, "");
            Message msg = MessageFactory.buildMessage(
                    String.valueOf(0)
                    , reSetResult
            );
            msg.what = 103;
            msg.arg1 = 1;
            DeviceCheck.sendMessage(msg);
        } else {
            String message = null;

            try {
                JSONObject json = new JSONObject(resultMessage);
                message = json.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String reSetResult = buildMessageJson(message, "");
            Message msg = MessageFactory.buildErrorMessage(
                    String.valueOf(-1)
                    , reSetResult
            );
            msg.what = 103;
            msg.arg1 = 0;
            DeviceCheck.sendMessage(msg);
        }
    }

    private void handleAuthResult(int resultCode, String resultMessage) {
        // Success records the role type and login state "6". Failure only forwards the message
        // text with code "-1".
        if (0 == resultCode) {
            String message = null;

            try {
                JSONObject json = new JSONObject(resultMessage);
                message = json.optString("message");
                // A missing type becomes "0", because optInt defaults to 0. Login state "6" is
                // recorded only when the payload parses.
                int childType = json.optInt("type");
                // The int is stored as text: type 2 stores "2", and a missing or non-numeric type
                // stores "0".
                userInfo.setRoleType(String.valueOf(childType));
                userInfo.getLoginRecord().setLoginState("6");
                MessageFactory.sendMessage(activity, MessageFactory.buildStateMessage(5, userInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This success message is sent even when parsing failed. In that case message is null
            // and the app gets "{}" with what 105 and arg1 1.
            String authResult = buildMessageJson(message, "");
            Message msg = MessageFactory.buildMessage(
                    String.valueOf(0)
                    , authResult
            );
            msg.what = 105;
            msg.arg1 = 1;
            DeviceCheck.sendMessage(msg);
        } else {
            String message = null;

            try {
                JSONObject json = new JSONObject(resultMessage);
                message = json.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String authResult = buildMessageJson(message, "");
            Message msg = MessageFactory.buildErrorMessage(
                    String.valueOf(-1)
                    , authResult
            );
            msg.what = 105;
            msg.arg1 = 0;
            DeviceCheck.sendMessage(msg);
        }
    }

    /**
     * 根据渠道号确定计费点前缀
     */
    private void resolveAppId() {
        // The id read here is the same one getChargingPoint switches on, so both must agree.
        String appId = DeviceCheck.getInstance(activity).getAppId();

        // Only these three ids set a prefix: F16 "AP10100", F11 "AP10102" and F19 "AP10101". This
        // runs only from the constructor, so a later change in the app id is seen by
        // getChargingPoint but not by cpAppId.
        if (appId != null && appId.equals("F16")) {
            cpAppId = "AP10100";
        } else if (appId != null && appId.equals("F11")) {
            cpAppId = "AP10102";
        } else if (appId != null && appId.equals("F19")) {
            cpAppId = "AP10101";
        }
    }

    //-----------以下是SDK--------//

    /**
     * 接入SDK需要保存用户登录、切换账号等回调信息
     *
     * @param userInfo 用户封装登陆信息的对象
     * @return 当前实例
     */
    public JpManager setUserInfo(SdkState userInfo) {
        // Also hands the same object to the controller's user manager. Returns this so calls can
        // be chained.
        this.userInfo = userInfo;
        sdkController.getUserManager().setUserInfo(this.userInfo);

        return this;
    }

    /**
     * Starts the SDK. Init does not report its outcome here. It arrives in invokeCallback as
     * initSuccess or initError and is sent to the app as what 101.
     */
    public void initSDK() {
        SdkLogger.log("JPManager --- initSDK enter ");
        // The callback must be registered before the SDK is initialised so early events are not
        // lost.
        sdkController.setCallback(this);
        // The SDK instance is fetched again on every use (here, in pay and in exit) and is not
        // cached in a field.
        Object sdkInstance = ReflectUtil.invokeStaticMethod(
                SDK_CLASS, INSTANCE_METHOD
                , new Class[]{
                        Activity.class
                }, new Object[]{
                        activity
                }
        );
        // The second declared parameter type and argument are both null, while INIT_LISTENER, the
        // value 4 and this object are passed to invokeWithCallback separately.
        ReflectUtil.invokeWithCallback(
                activity, SDK_CLASS, INIT_METHOD, sdkInstance
                , new Class[]{String.class, null}
                , new Object[]{cpAppId, null},
                INIT_LISTENER, 4, this
        );
        SdkLogger.log("JPManager --- initSDK exit ");
    }

    /**
     * Each result goes to one handler by request code. The result code and payload are passed on
     * unchanged, except that logout events receive only the payload string.
     */
    @Override
    public void dispatchEvent(int requestCode, int resultCode, String result) {
        // Request codes: 1 login, 2 a result that is deliberately ignored, 3 auth, 4 role data,
        // 10000 a server-side logout event. Any other code is dropped.
        switch (requestCode) {
            case 1:
                handleLoginResult(resultCode, result);
                break;
            case 2:
                onResultIgnored(resultCode, result);
                break;
            case 3:
                handleAuthResult(resultCode, result);
                break;
            case 4:
                handleRoleDataResult(resultCode, result);
                break;
            case 10000:
                handleLogoutEvent(result);
                break;
            default:
                break;
        }
    }

    /**
     * 调用登录
     */
    public void login(Object loginParams) {
        // Nothing is returned here. Login outcomes are processed by handleLoginResult when
        // dispatchEvent receives request code 1.
        SdkLogger.log("JPManager --- login enter ");
        // The argument must be a String, otherwise the cast throws ClassCastException.
        sdkController.login(activity, (String)loginParams);
        SdkLogger.log("JPManager --- login exit ");
    }

    /**
     * reSetUsrInfo,reset user information
     *
     * @param roleDataStr 角色数据
     * */
    public void resetUserInfo(String roleDataStr) {
        SdkLogger.log("JPManager --- reSetUsrInfo -- enter --- roleDataStr :" + roleDataStr);
        // Only forwards the role data string. handleRoleDataResult, reached with request code 4,
        // sends the matching 103 message.
        sdkController.resetUserInfo(activity, roleDataStr);
        SdkLogger.log("JPManager --- reSetUsrInfo --- exit ");
    }


    /**
     * 调用支付接口
     *
     * @param priceInfo 商品信息json
     * @param orderId 订单号
     */
    public void pay(String priceInfo, String orderId) {
        // Only the price JSON failing to parse sends a failure message from here. Success and
        // SDK-side errors come back later through invokeCallback.
        SdkLogger.log("JPManager --- pay enter :" + priceInfo + ", orderId:" + orderId);
        try {
            // priceInfo must be a JSON object holding product_price, currency_name, product_count,
            // cp_order_id, callbackInfo, product_name and product_desc.
            JSONObject priceData = new JSONObject(priceInfo);
            // getInt and getString throw when a key is missing or of the wrong type. The whole
            // payment is then skipped, and the 104 failure is sent.
            int productPrice = priceData.getInt("product_price");
            String currencyName = priceData.getString("currency_name");
            String productMoney = String.valueOf(productPrice) + currencyName;
            int productCount = priceData.getInt("product_count");
            String cpOrderId = priceData.getString("cp_order_id");
            String callbackInfo = priceData.getString("callbackInfo");
            String productName = priceData.getString("product_name");
            String productDesc = priceData.getString("product_desc");
            // Each pay call replaces the stored callback info with its own: cp_order_id "o1" and
            // callbackInfo "x" give "_o1_x".
            String newCallbackInfo = "_" + cpOrderId + "_" + callbackInfo;
            // userInfo must already be set. The callback info is stored before the SDK is called,
            // so it stays recorded even when the later reflective call fails.
            userInfo.getPayRecord().setCallbackInfo(newCallbackInfo);
            // The amount is the int product of price and count, for example 600 × 5 = 3000. On F11
            // that selects cpAppId + "004", which is "AP10102004", and the price setter receives
            // "3000". Very large price or count values wrap around in int arithmetic and can match
            // no listed amount.
            Object payObject = createPayObject(
                    getChargingPoint(productPrice * productCount)
                    , productName
                    , productDesc
                    , String.valueOf(productPrice * productCount)
                    , orderId
                    , newCallbackInfo
            );

            // If PAY_CLASS cannot be loaded here, the trace is printed and pay returns without
            // sending any 104 message.
            try {
                Object sdkInstance = ReflectUtil.invokeStaticMethod(
                        SDK_CLASS, INSTANCE_METHOD
                        , new Class[]{Activity.class}, new Object[]{activity}
                );

                // The pay object's class is given as the declared type of its parameter. The
                // second type and argument are null, with PAY_LISTENER, 4 and this passed
                // separately, as in initSDK.
                ReflectUtil.invokeWithCallback(
                        activity, SDK_CLASS, PAY_METHOD, sdkInstance,
                        new Class[]{Class.forName(PAY_CLASS), null}
                        , new Object[]{payObject, null}, PAY_LISTENER, 4, this
                );
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This failure message carries {"message":"pay failed"} and leaves the pay record
            // status unchanged.
            Message msg = MessageFactory.buildErrorMessage(String.valueOf(-1), buildMessageJson("pay failed", ""));
            msg.what = 104;
            msg.arg1 = 0;
            DeviceCheck.sendMessage(msg);
        }

        SdkLogger.log("JPManager --- pay exit ");
    }

    /**
     * Dispatches on the name of the listener method that was invoked, and args holds that call's
     * arguments. Only five names are handled: initSuccess, initError, paymentSuccess, paymentError
     * and exitJumPaySdk. Any other name is ignored.
     */
    @Override
    public void invokeCallback(Method method, Object[] args) {
        if (method.getName().equals("initSuccess")) {
            SdkLogger.log("JPManager --- init callback --- initSuccess ");
            // Both arguments are dereferenced with getClass, so they must be non-null Strings. On
            // a count or type mismatch, only a log line is written and no 101 message is sent.
            if ((2 != args.length) || !args[0].getClass().getName().equalsIgnoreCase("java.lang.String") || !args[1].getClass().getName().equalsIgnoreCase("java.lang.String")) {
                SdkLogger.log("JPManager --- init callback --- initSuccess  --- param error");
            } else {
                // The app gets the plain text "init success" here, not JSON built by
                // buildMessageJson.
                Message msg = MessageFactory.buildMessage(
                        String.valueOf(0)
                        , "init success"
                );
                msg.what = 101;
                msg.arg1 = 1;
                DeviceCheck.sendMessage(msg);
            }
        } else if (method.getName().equals("initError")) {
            SdkLogger.log("JPManager --- init callback --- initError ");
            if ((2 != args.length) || !args[0].getClass().getName().equalsIgnoreCase("java.lang.String") || !args[1].getClass().getName().equalsIgnoreCase("java.lang.String")) {
                SdkLogger.log("JPManager --- init callback --- initError  --- param error");
            } else {
                // Only the second argument goes into the failure text. For example, "timeout"
                // becomes "init failed, more infos: timeout".
                String result = (String) args[1];
                Message msg = MessageFactory.buildErrorMessage(
                        String.valueOf(-1)
                        , "init failed, more infos: " + result
                );
                msg.what = 101;
                msg.arg1 = 0;
                DeviceCheck.sendMessage(msg);
            }
        } else if (method.getName().equals("paymentSuccess")) {
            SdkLogger.log("JPManager ---pay callback --- paymentSuccess ");
            // An unexpected argument shape skips the message, the pay state and the report without
            // any log line.
            if ((2 == args.length) && args[0].getClass().getName().equalsIgnoreCase("java.lang.String") && args[1].getClass().getName().equalsIgnoreCase("java.lang.String")) {
                String result = buildMessageJson(
                        "Pay success"
                        , ""
                );
                Message msg = MessageFactory.buildMessage(
                        String.valueOf(0)
                        , result
                );
                msg.what = 104;
                msg.arg1 = 1;
                DeviceCheck.sendMessage(msg);
                // The pay status "1" is set after the app message is sent, and it is reported with
                // state message type 3 rather than the type 5 used for login state.
                userInfo.getPayRecord().setPayStatus("1");
                MessageFactory.sendMessage(
                        activity, MessageFactory.buildStateMessage(3, userInfo)
                );
            }
        } else if (method.getName().equals("paymentError")) {
            SdkLogger.log("JPManager ---pay callback --- paymentError ");
            if ((2 == args.length) && args[0].getClass().getName().equalsIgnoreCase("java.lang.String") && args[1].getClass().getName().equalsIgnoreCase("java.lang.String")) {
                String result = buildMessageJson(
                        "pay failed"
                        , ""
                );
                Message msg = MessageFactory.buildErrorMessage(
                        String.valueOf(-1)
                        , result
                );
                msg.what = 104;
                msg.arg1 = 0;
                DeviceCheck.sendMessage(msg);
                // Failure records pay status "0" and reports it with state message type 3, the
                // same as success.
                userInfo.getPayRecord().setPayStatus("0");
                MessageFactory.sendMessage(
                        activity, MessageFactory.buildStateMessage(3, userInfo)
                );
            }
        } else if (method.getName().equals("exitJumPaySdk")) {
            SdkLogger.log("JPManager --- exit callback --- exitJumPaySdk ");
            if ((1 != args.length) || !args[0].getClass().getName().equalsIgnoreCase("java.lang.String")) {
                SdkLogger.log("JPManager --- exit callback --- exitJumPaySdk  --- param error");
            } else {
                // paramStr becomes the message text. For example, "bye" gives
                // {"message":"bye","data":"1"} under what 107.
                String paramStr = (String)args[0];
                SdkLogger.log("JPManager --- exit callback --- exitJumPaySdk paramstr： " + paramStr);
                // Exit handling runs before the 107 message is sent. The data value "1" is kept,
                // since only null and the empty string are omitted.
                MessageFactory.handleExit(activity);
                Message msg = MessageFactory.buildMessage(
                        String.valueOf(0)
                        , buildMessageJson(paramStr, "1")
                );
                msg.what = 107;
                msg.arg1 = 1;
                DeviceCheck.sendMessage(msg);
            }
        }
    }

    /**
     * 调用SDK显示浮动框
     */
    public void showFloatView() {
        SdkLogger.log("JPManager --- showFloatView enter ");
        // Delegates straight to the controller. No message is sent from here.
        sdkController.showFloatView();
        SdkLogger.log("JPManager --- showFloatView exit ");
    }

    /**
     * 调用SDK删除浮动框
     */
    public void removeFloatView() {
        SdkLogger.log("JPManager --- removeFloatView enter ");
        // Delegates straight to the controller. No message is sent from here.
        sdkController.removeFloatView();
        SdkLogger.log("JPManager --- removeFloatView exit ");
    }


    /**
     * 调用切换账户
     */
    public void switchAccount() {
        SdkLogger.log("JPManager --- switchAccount enter ");
        // Delegates to the controller and sends no message itself. The local userInfo is not
        // cleared here, unlike in logout.
        sdkController.switchAccount();
        SdkLogger.log("JPManager --- switchAccount exit ");
    }

    /**
     * 调用登出
     */
    public void logout() {
        // logout itself sends no message. The app is told only when the call comes from an act 999
        // event in handleLogoutEvent.
        SdkLogger.log("JPManager --- logout enter ");
        // Local user state is cleared before the controller logs out. handleLogoutEvent calls this
        // before telling the app.
        userInfo.clear();
        sdkController.logout();
        SdkLogger.log("JPManager --- logout exit ");
    }

    /**
     * 回收资源
     */
    public void recycle() {
        SdkLogger.log("JPManager --- recycle enter ");
        // userInfo must be set, because clear is called on it before anything else.
        userInfo.clear();
        // The singleton is cleared first so the next getInstance builds a fresh object. The
        // callback is detached before the controller is recycled so no event reaches this object
        // afterwards. This object must not be used after recycle, because sdkController is null.
        instance = null;
        sdkController.setCallback(null);
        sdkController.recycle();
        sdkController = null;

        // Sends what 106 with the plain text channelKey + ",OK". For example, channel key "ck"
        // gives "ck,OK".
        Message msg = MessageFactory.buildMessage(
                String.valueOf(0)
                , channelKey + ",OK"
        );
        msg.what = 106;
        msg.arg1 = 1;
        DeviceCheck.sendMessage(msg);
        SdkLogger.log("JPManager --- recycle exit ");
    }

    /**
     * These lifecycle hooks only log. The SDK receives no lifecycle calls from here.
     */
    public void resume() {
        SdkLogger.log("JPManager --- resume enter ");
        SdkLogger.log("JPManager --- resume exit ");
    }

    public void pause() {
        SdkLogger.log("JPManager --- pause enter ");
        SdkLogger.log("JPManager --- pause exit ");
    }

    public void stop() {
        SdkLogger.log("JPManager --- stop enter ");
        SdkLogger.log("JPManager --- stop exit ");
    }

    public void destroy() {
        SdkLogger.log("JPManager --- destroy enter ");
        SdkLogger.log("JPManager --- destroy exit ");
    }

    public void restart() {
        SdkLogger.log("JPManager --- restart enter ");
        SdkLogger.log("JPManager --- restart exit ");
    }

    /**
     * 调用SDK退出
     */
    public void exit() {
        // Calls EXIT_METHOD on the object that INSTANCE_METHOD returns. The result arrives as
        // exitJumPaySdk in invokeCallback, which runs MessageFactory.handleExit and then sends
        // what 107.
        SdkLogger.log("JPManager --- exit enter ");
        Object sdkInstance = ReflectUtil.invokeStaticMethod(
                SDK_CLASS, INSTANCE_METHOD, new Class[]{
                        Activity.class
                }, new Object[]{activity}
        );
        ReflectUtil.invokeWithCallback(
                activity, SDK_CLASS, EXIT_METHOD, sdkInstance
                , new Class[]{null}
                , new Object[]{null},
                EXIT_LISTENER, 4, this
        );
        SdkLogger.log("JPManager --- exit exit ");
    }

}
