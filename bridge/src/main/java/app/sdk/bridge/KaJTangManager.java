/*
 * Drives a channel SDK's init, login, pay, role upload, logout, exit and lifecycle calls by
 * reflection on its factory API object, and turns the SDK's results into host messages. Calls that
 * expect an answer register this object as the ChannelCallback behind a reflected listener, so
 * those answers come back through invokeCallback, which dispatches on the listener method's name.
 * A successful SDK login is not reported at once: it starts a server check on its own thread, and
 * the 102 message is sent by handleCheckResult once KaJTangLoginCheckCallback has the verdict.
 * Login, pay and role steps record their progress in the SdkState given to setSession, and send it
 * on as MessageFactory state messages. recycle clears that state and drops the shared instance.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the channel SDK, reached only by reflection, to the host's message bus. Each result goes
 * out through DeviceCheck.sendMessage with what 101 init, 102 login, 103 logout, 104 pay, 105 role
 * info, 106 recycle or 107 exit. arg1 is 1 on success and 0 on failure.
 */
public class KaJTangManager implements ChannelCallback {
	/**
	 * The shared instance, filled by the first getInstance call and set back to null by recycle.
	 */
	private static KaJTangManager instance = null;
	private static final String RESERVED_TEXT = StringDecoder.decode(new int[]{84, 8, 6, 31, 39, 40, 37, 39});
	/**
	 * Name of the no-argument factory method that resume calls on the API object.
	 */
	private static final String RESUME_METHOD = StringDecoder.decode(new int[]{84, 8, 25, 39, 51, 34, 27, 39});
	private static final String SPARE_TEXT = StringDecoder.decode(new int[]{84, 8, 50, 40, 34, 51, 39});
	private static final String EXTRA_TEXT = StringDecoder.decode(new int[]{84, 8, 52, 39, 51, 37, 31, 84, 24});
	/**
	 * Name of the factory method that stop calls with the activity.
	 */
	private static final String STOP_METHOD  = StringDecoder.decode(new int[]{84, 8, 85, 37, 84, 62});
	private static final String SPARE_LABEL = StringDecoder.decode(new int[]{84, 8, 25, 39, 51, 37, 40, 31, 37});
	private static final String RESERVED_VALUE  =StringDecoder.decode(new int[]{64, 37, 37, 62, 5, 0, 0, 40, 62, 15, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27, 5, 63, 81, 0, 12, 67, 50, 40, 24, 51, 0, 40, 62, 15, 0, 48, 4});
	private static final String EXTRA_VALUE = StringDecoder.decode(new int[]{19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 40, 62, 62, 15, 82});
	private static final String SPARE_VALUE = StringDecoder.decode(new int[]{19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 64, 40, 8, 8, 39, 56, 15, 82});
	private static final String RESERVED_ENTRY = StringDecoder.decode(new int[]{64, 37, 37, 62, 5, 0, 0, 40, 62, 15, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27, 5, 63, 81, 0, 12, 67, 50, 40, 24, 51, 0, 40, 62, 15, 0, 22});
	/**
	 * Address that userLoginCheck posts the account number and token to; it is also passed to
	 * KaJTangLoginCheckCallback for its log lines.
	 */
	private static final String LOGIN_CHECK_HOST = StringDecoder.decode(new int[]{64, 37, 37, 62, 5, 0, 0, 60, 40, 14, 15, 37, 40, 8, 45, 66, 19, 84, 27, 0, 51, 82, 60, 66, 62, 64, 62, 0, 47, 84, 45, 15, 8, 35, 84, 37, 15, 1, 24, 0, 56, 84, 45, 15, 8, 20, 43, 39, 31, 15, 1, 24});
	
	private boolean mIsMC3DReflectReflect = false;
	/**
	 * Set to 1 by login and back to 0 by the login callback, logout and recycle; mUserLogoutAct
	 * works the same way for logout and is cleared when logoutResult arrives.
	 */
	private int mUserLoginAct = 0;
	private int mUserLogoutAct = 0;
	/**
	 * Package-visible so KaJTangLoginCheckCallback can show its toast and reach DeviceCheck and
	 * MessageFactory with it.
	 */
	Activity mActivity = null;
	private String mChannelKey;
	/**
	 * Set by setSession; the login, pay, role and recycle paths use it without a null check, so
	 * setSession has to run before them.
	 */
	private SdkState mSession = null;
	private KaJTangManager(Activity activity, String channelKey) {
		mActivity = activity;
		mChannelKey = channelKey;
	}

	/**
	 * Calls the named no-argument getter on the SDK's GPUserResult by reflection; a null result
	 * gives null without any call, and callers cast the return to String or Integer.
	 */
	private Object getUserResultField(String getterName,Object userResult)
	{
		if (userResult == null)
			return null;
		return ReflectUtil.invokeMethod("com.mchsdk.open.GPUserResult", getterName, userResult, new Class[0], new Object[0]);
	}
	
	/**
	 * Creates the SDK's OrderInfo by reflection and fills it through its setters; if the class
	 * cannot be loaded or created, the catch leaves orderInfo null and null is returned.
	 */
	private Object buildOrderInfo(String productName, String productDesc, int amount,String orderID,String extendInfo, 
			String serverName,String roleName)
	{
		Object orderInfo =null;
		try
		{
			orderInfo = Class.forName("com.mchsdk.open.OrderInfo").newInstance();
			ReflectUtil.invokeMethod("com.mchsdk.open.OrderInfo", "setProductName", orderInfo, new Class[]{String.class}, new Object[]{productName});
			ReflectUtil.invokeMethod("com.mchsdk.open.OrderInfo", "setProductDesc", orderInfo, new Class[]{String.class}, new Object[]{productDesc});
			
			ReflectUtil.invokeMethod("com.mchsdk.open.OrderInfo", "setAmount", orderInfo, new Class[]{int.class}, new Object[]{amount});
			
			ReflectUtil.invokeMethod("com.mchsdk.open.OrderInfo", "setExtendInfo", orderInfo, new Class[]{String.class}, new Object[]{extendInfo});
			ReflectUtil.invokeMethod("com.mchsdk.open.OrderInfo", "setServerName", orderInfo, new Class[]{String.class}, new Object[]{serverName});

			ReflectUtil.invokeMethod("com.mchsdk.open.OrderInfo", "setRoleName", orderInfo, new Class[]{String.class}, new Object[]{roleName});
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return orderInfo;
	}
	
	/**
	 * Builds the instance on the first call only; later activity and channelKey arguments are
	 * ignored until recycle clears the instance.
	 */
	public static KaJTangManager getInstance(Activity activity,String channelKey) {
		if (instance == null)
			instance = new KaJTangManager(activity,channelKey);
		return instance;
	}

	/**
	 * param must not be null because its toString is logged. The check runs on a new thread, so
	 * this returns before any verdict exists.
	 */
	private void startLoginCheck(final Object param,final Object extendInfo){
		SdkLogger.log("KaJTangManager --- loginCheck --- enter--- : "+param.toString() +"---- customParam:"+extendInfo);
		Thread thread = new Thread(new LoginCheckRunnable(this, param, extendInfo));
		thread.start();
	}
	
	/**
	 * Success sets login state "4" and the login time, sends state message 5, then the 102 success
	 * message with the user info JSON. Failure sets state "3" and sends only the state message; no
	 * 102 message comes from here.
	 */
	void handleCheckResult(boolean checkOK, Object userResult){
		// send login success message
		SdkLogger.log("KaJTangManager --- dealCheckState --- enter --- checkstate: " + checkOK);
		
		if (checkOK) {
			JSONObject loginUsrInfo = buildLoginUserInfo(userResult);
			String loginMsg = buildMessageJson("login success",loginUsrInfo); 
			SdkLogger.log("KaJTangManager --- dealCheckState --- login Success --- channelUserId:  " + loginUsrInfo.optString("channelUserId"));
			mSession.getLoginRecord().setLoginState("4");
			mSession.getLoginRecord().setLoginTime(String.valueOf(System.currentTimeMillis()));
			
			MessageFactory.sendMessage(mActivity, MessageFactory.buildStateMessage(5, mSession));
			
			Message successMsg = MessageFactory.buildMessage(String.valueOf(0), loginMsg);
			successMsg.what = 102;
			successMsg.arg1 = 1;
			DeviceCheck.sendMessage(successMsg);
			SdkLogger.log("KaJTangManager --- dealCheckState ---  loginActualSucc --- exit ");
		} else {
			// check failed
			SdkLogger.log("KaJTangManager ---  dealCheckState --- LoginCheck Failed ---- not login");
			mSession.getLoginRecord().setLoginState("3");
			MessageFactory.sendMessage(mActivity, MessageFactory.buildStateMessage(5, mSession));
		}
		
		SdkLogger.log("KaJTangManager --- dealCheckState --- exit ");
	}
	
	/**
	 * Builds {"user_id": userId, "token": token}; with org.json a null value removes the key
	 * instead of storing it, so a null token leaves no "token" entry.
	 */
	public static JSONObject buildUserJson(String userId, String token) {
		JSONObject loginJson = new JSONObject();
		try {
			loginJson.put("user_id", userId);
			loginJson.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginJson;
	}	
	
	/**
	 * Builds the JSON text used by the host messages here. data is left out when null or equal to
	 * "", so ("init failed", null) gives {"message":"init failed"} and ("onSDKExit", "1") gives
	 * {"message":"onSDKExit","data":"1"}.
	 */
	final String buildMessageJson(String message, Object data) {
		JSONObject json = new JSONObject();
		try {
			json.put("message", message);
			if (data != null && !data.equals("")) {
				json.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * true means only that the request was sent. The verdict arrives in KaJTangLoginCheckCallback. false
	 * is returned only when an exception is thrown before the send.
	 */
	final boolean userLoginCheck(Object loginUsrData) {
		try {
			// Both getters return null for a null loginUsrData, and those nulls then reach
			// buildUserJson.
			String loginNo = (String)getUserResultField("getAccountNo", loginUsrData);
			String token = (String)getUserResultField("getToken", loginUsrData);
			String host = LOGIN_CHECK_HOST;
			
			JSONObject postValues = buildUserJson(loginNo, token);
			SdkLogger.log("kajtang_userLoginCheck ---- user_id:"+loginNo);
			SdkLogger.log("kajtang_userLoginCheck ---- host:"+host);
			// The callback keeps the host for logging and loginUsrData so handleCheckResult can
			// build the user info once the reply arrives.
			HttpRequest httpRequest = new HttpRequest(mActivity, host, postValues, 0, new KaJTangLoginCheckCallback(this, host, loginUsrData));
			httpRequest.send("application/json");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null for null input. channelUserId joins the channel key and account number with
	 * "-", so key "kj" and account number "1001" give "kj-1001", the same id invokeCallback stores
	 * in the session.
	 */
	private JSONObject buildLoginUserInfo(Object userInfo)
	{
		if (userInfo ==null)
			return null;
		String loginAccountNo = (String)getUserResultField("getAccountNo", userInfo);
		String loginToken = (String)getUserResultField("getToken", userInfo);
		String loginAccount = (String)getUserResultField("getAccount", userInfo);
		JSONObject loginUsrInfo = new JSONObject();
		try {
			loginUsrInfo.put("channelUserId",mChannelKey+"-"+loginAccountNo);
			loginUsrInfo.put("token",loginToken);
			loginUsrInfo.put("channelkey", mChannelKey);
			loginUsrInfo.put("appid", DeviceCheck.getInstance(mActivity).getAppId());
			loginUsrInfo.put("account", loginAccount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginUsrInfo;
	}
	
	public KaJTangManager setSession(SdkState session) {
		mSession = session;
		return this;
	}
	
	/**
	 * Reads the channel config asset and passes its seven fields to setParams in a fixed order.
	 * Any failure, including a missing asset, sends the 101 failure message instead.
	 */
	public void initSDK() {
		SdkLogger.log("KaJTangManager --- initSDK enter ----mActivity: "+mActivity);
		Message routeFeedbackMsg;
		try {
			String configData = AssetReader.readText(mActivity, "xypay/xy_kajtang_config.conf");
			SdkLogger.log("KaJTangManager --- initSDK ----conigdata length : "+(configData == null ? 0 : configData.length()));
			// A null or malformed config makes this constructor throw, which lands in the 101
			// failure branch below.
			JSONObject config = new JSONObject(configData);
			String channelId = config.optString("channelID");
			String channelName = config.optString("channelname");
			String gameId = config.optString("gameID");
			String gameName = config.optString("gamename");
			String gameKey = config.optString("gamekey");
			String secretKey = config.optString("secretkey");
			String payCallback = config.optString("paycallback");
			// setParams, init and the two listener registrations all go to the API object fetched
			// here, in this order.
			Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
			ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", "setParams", os, new Class[] { String.class,String.class,String.class,String.class,String.class,String.class,String.class }, new Object[]{channelId,channelName,gameId,gameName,gameKey,secretKey,payCallback});
			ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", "init", os, new Class[] { Context.class, boolean.class}, new Object[] { mActivity,true});
			// Registers this manager behind a LogoutCallback proxy, so logout results reach
			// invokeCallback as logoutResult; the next line does the same for the exit observer
			// and onExitFinish.
			ReflectUtil.invokeWithCallback(mActivity,"com.mchsdk.open.MCApiFactory", "initLogoutCallback", os,  new Class[] { null }, new Object[]{null},"com.mchsdk.open.LogoutCallback",5,this);
			ReflectUtil.invokeWithCallback(mActivity,"com.mchsdk.open.MCApiFactory", "initExitFromPersonInfoParams", os,  new Class[] { null }, new Object[]{null},"com.mchsdk.open.IGPExitObsv",5,this);
			// The success text is the channel key followed by ",0:init success", for example
			// "kj,0:init success".
			routeFeedbackMsg = MessageFactory.buildMessage("0", mChannelKey+","+"0"+":"+"init success");
			routeFeedbackMsg.what = 101;
			routeFeedbackMsg.arg1 = 1;
			DeviceCheck.sendMessage(routeFeedbackMsg);
		}catch (Exception e)
		{
			routeFeedbackMsg = MessageFactory.buildErrorMessage("-1", buildMessageJson("init failed", null));
			routeFeedbackMsg.what = 101;
			routeFeedbackMsg.arg1 = 0;
			DeviceCheck.sendMessage(routeFeedbackMsg);
		}
		SdkLogger.log("KaJTangManager --- initSDK exit ");
	}
	public void login(Object customParam) {
		SdkLogger.log("KaJTangManager --- login enter --- customParam:"+customParam);
		// null, "" and " " are replaced with "LOGIN"; after that the value only appears in the log
		// line below.
		if(customParam == null || customParam.equals("")|| customParam.equals(" "))
			customParam ="LOGIN";
	
		mUserLoginAct = 1;
		mUserLogoutAct = 0;
		SdkLogger.log("KaJTangManager ---222--- customParam:"+customParam+", mUserLoginAct："+mUserLoginAct+", this:"+this);
		Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
		// The login result arrives later in invokeCallback as onFinish, through the IGPUserObsv
		// proxy.
		ReflectUtil.invokeWithCallback(mActivity,"com.mchsdk.open.MCApiFactory", "startlogin", os, new Class[] { Context.class , null}, new Object[]{mActivity, null},"com.mchsdk.open.IGPUserObsv",5,this);
		SdkLogger.log("KaJTangManager --- login exit ");
	}	
	
	public void pay(String payJson) {
		String extendInfo;
		String productDesc;
		String productName;
		String cpOrderId;
		int price;
		int count;
		String roleName;
		String callbackInfo;
		SdkLogger.log("KaJTangManager --- pay enter :"+payJson);
		try
		{
			JSONObject payInfo = new JSONObject(payJson);
			JSONObject roleInfo = payInfo.optJSONObject("usrinfo");
			// getString is called only to require the key. A missing "paymode" or "callbackUrl"
			// throws JSONException, and the payment ends with the 104 failure before the SDK is called.
			payInfo.getString("paymode");
			productName = payInfo.getString("product_name");
			productDesc = payInfo.getString("product_desc");
			price = payInfo.getInt("product_price");
			count = payInfo.getInt("product_count");
			cpOrderId = payInfo.getString("cp_order_id");
			callbackInfo = payInfo.getString("callbackInfo");
			payInfo.getString("callbackUrl");
			
			roleName = roleInfo.optString("name");
			String serverName = roleInfo.optString("server_name");
			
			// The order's extend info is "_", cp_order_id, "_" and callbackInfo. For example, "A1"
			// and "cb" give "_A1_cb". It is written to the pay record as this order's extend info.
			extendInfo = "_" + cpOrderId + "_" + callbackInfo;
			mSession.getPayRecord().setCallbackInfo(extendInfo);
			// The order amount is product_price times product_count, so price 6 and count 2 give
			// 12.
			int nPrice = price*count;
			Object orderInfo =buildOrderInfo(productName, productDesc, nPrice, cpOrderId, extendInfo, serverName,roleName);
			Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
			// The pay result comes back as the callback method in invokeCallback. Only the
			// JSONException path sends a 104 failure; a ClassNotFoundException is only printed.
			ReflectUtil.invokeWithCallback(mActivity,"com.mchsdk.open.MCApiFactory", "pay", os, new Class[] { Context.class,  Class.forName("com.mchsdk.open.OrderInfo"),null}, new Object[]{mActivity, orderInfo, null},"com.mchsdk.open.PayCallback",5,this);	
		} catch (JSONException e) {
			e.printStackTrace();
			Message payFailedMsg = MessageFactory.buildMessage(String.valueOf(-1), buildMessageJson("pay failed", null));
			payFailedMsg.what = 104;
			payFailedMsg.arg1 = 0;
			DeviceCheck.sendMessage(payFailedMsg);
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		SdkLogger.log("KaJTangManager --- pay exit ");
	}
		
	@Override
	public void invokeCallback(Method method, Object[] args) {
		String message;
		Message msg;
		if(method.getName().equals("onFinish")){
			SdkLogger.log("KaJTangManager --- login callback --- onResponse ");
			// Cleared as soon as the login callback arrives, before the argument check.
			mUserLoginAct = 0;
			if(args.length != 1 ||(!args[0].getClass().getName().equalsIgnoreCase("com.mchsdk.open.GPUserResult")))
			{
				SdkLogger.log("KaJTangManager --- invokeCallback --- onLoginSuccess  --- param error");
				return;
			}
			
			int ret = 0;
			Object userResult = args[0];
			Object o;
			SdkLogger.log("KaJTangManager ---invokeCallback--- mUserLoginAct:"+mUserLoginAct+", this:"+this);
			// An error code of 1 means a successful SDK login and a missing value counts as -1;
			// any other code matches neither branch below and sends nothing.
			o = getUserResultField("getmErrCode", userResult);//用来检查登录是否成功
			if(o == null) 
				ret = -1;
			else ret = ((Integer)o).intValue();
			
			if (ret ==1 )	{
				SdkLogger.log("KaJTangManager --- login callback --- success ");
				
				// Success shows the floating view, stores "key-accountNo" and the token in the
				// session, starts the server check and marks login state "2". The host's 102
				// message is sent later by handleCheckResult.
				o = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
				ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", "startFloating", o, new Class[] { Context.class }, new Object[] { mActivity});
				String usrLoginNo = (String)getUserResultField("getAccountNo", userResult);
				String usrLoginToken = (String)getUserResultField("getToken", userResult);
				String loginAccount = (String)getUserResultField("getAccount", userResult);
				String channelUserid = mChannelKey+"-"+usrLoginNo;
				// 设置SDK状态
				mSession.setChannelUserId(channelUserid);
				mSession.setSessionId(usrLoginToken);
				// 登录验证
				startLoginCheck(userResult, null);
				// 设置SDK状态
				mSession.getLoginRecord().setLoginState("2");
				
				MessageFactory.sendMessage(mActivity, MessageFactory.buildStateMessage(5, mSession));
			}
			else if(ret == -1) {
				message = "login failed";
				String loginMsg = buildMessageJson(message,null);
				SdkLogger.log("KaJTangManager --- login callback --- failed: "+ret);
				msg = MessageFactory.buildMessage(String.valueOf(-1), loginMsg);
				msg.what = 102;
				msg.arg1 = 0;
				DeviceCheck.sendMessage(msg);
				mSession.getLoginRecord().setLoginState("0");
				MessageFactory.sendMessage(mActivity, MessageFactory.buildStateMessage(5, mSession));
			}
		}else if(method.getName().equals("onExitFinish")){//当用户选着退出的是后调回的结果
			SdkLogger.log("KaJTangManager --- invokeCallback --- onExitFinish");
			if(args.length != 1 ||(!args[0].getClass().getName().equalsIgnoreCase("com.mchsdk.open.GPExitResult")))
			{
				SdkLogger.log("KaJTangManager --- invokeCallback --- onSDKExit  --- param error");
				return;
			}
			Object gpExitResult = args[0];
			String RESULTCODE = "mResultCode";
			// mResultCode is read as a field, not through a getter, using the class loader from
			// ClassLoaderProvider.
			int resultCode = ((Integer)ReflectUtil.getFieldValue(ClassLoaderProvider.getClassLoader(mActivity.getApplicationContext()), "com.mchsdk.open.GPExitResult", gpExitResult,RESULTCODE)).intValue();
			SdkLogger.log("KaJTangManager --- invokeCallback --- onExitFinish ----resultCode: "+resultCode);
			String msgExit = null;
			int status;
			// Both -2 and -4 report status 1, but only -2 also calls handleExit. -1 returns without
			// any message. Every other code reports status -1.
			if (resultCode == -2) {
				msgExit = "onSDKExit";
				status = 1;
				MessageFactory.handleExit(mActivity);
			}

			else if (resultCode == -1) {
				return;
			}

			else if(resultCode == -4) {
				msgExit = "onSDKExit";
				status = 1;
			}
			else {
				msgExit = "onSDKExit";
				status = -1;
			}
			// The status goes into data as text, so -4 sends {"message":"onSDKExit","data":"1"};
			// the 107 message always has arg1 1 and code "0", even when status is -1.
			String exitMsg = buildMessageJson(msgExit,String.valueOf(status));
			msg = MessageFactory.buildMessage(String.valueOf(0), exitMsg);
			msg.what = 107;
			msg.arg1 = 1;
			DeviceCheck.sendMessage(msg);
		}else if(method.getName().equals("onUploadComplete")){
			SdkLogger.log("KaJTangManager --- invokeCallback --- onUploadComplete");
			if(args.length != 1 ||(!args[0].getClass().getName().equalsIgnoreCase("java.lang.String")))
			{
				SdkLogger.log("KaJTangManager --- invokeCallback --- onUploadComplete  --- param error");
			}else
			{
				String code = (String)args[0];
				// Only "1" counts as success: it sets login state "6", sends the state message and
				// 105 success, and returns. Any other code, or a bad argument, falls through to
				// the 105 failure below.
				if("1".equals(code)){
					mSession.getLoginRecord().setLoginState("6");
					MessageFactory.sendMessage(mActivity, MessageFactory.buildStateMessage(5, mSession));
					message = "setUsrInfo success";
					String setusrinfoMsg = buildMessageJson(message, null);
					msg = MessageFactory.buildMessage(String.valueOf(0), setusrinfoMsg);
					msg.what = 105;
					msg.arg1 = 1;
					DeviceCheck.sendMessage(msg);
					return;
				}
			}
			message = "setUsrInfo failed";
			String setusrinfoMsg = buildMessageJson(message, null);
			msg = MessageFactory.buildErrorMessage(String.valueOf(-1), setusrinfoMsg);
			msg.what = 105;
			msg.arg1 = 0;
			DeviceCheck.sendMessage(msg);
		}
		else if(method.getName().equals("logoutResult")){
			SdkLogger.log("KaJTangManager --- invokeCallback --- logoutResult");
			if(args.length != 1 ||(!args[0].getClass().getName().equalsIgnoreCase("java.lang.String")))
			{
				SdkLogger.log("KaJTangManager --- invokeCallback --- onLogout  --- param error");
			}else
			{
				String logoutCode = (String)args[0];
				SdkLogger.log("KaJTangManager --- invokeCallback --- onLogout --- logoutresult: " + logoutCode);
				int reason;
				String logoutStr;
				// Only "1" is a successful logout. Both outcomes send 103 with code "0" and differ
				// only in arg1 and text, while a bad argument sends no 103 message.
				if("1".equals(logoutCode)) {
					reason = 1;
					logoutStr = "logout success";
				}else {
					reason = 0;
					logoutStr = "logout failed";
				}
				String logoutMsg = buildMessageJson(logoutStr, null);
				Message logoutMessage = MessageFactory.buildMessage(String.valueOf(0), logoutMsg);
				logoutMessage.what = 103;
				logoutMessage.arg1 = reason;
				DeviceCheck.sendMessage(logoutMessage);
			}
			// Cleared whether or not the argument was valid.
			mUserLogoutAct = 0;
		} else if(method.getName().equals("callback")){
			SdkLogger.log("KaJTangManager --- invokeCallback ---pay/charge callback --- callback ");
			String backStatus = "0";
			if(args.length != 1 ||(!args[0].getClass().getName().equalsIgnoreCase("java.lang.String")))
			{
				SdkLogger.log("KaJTangManager --- invokeCallback --- onSuccess  --- param error");
			}else
			{
				String orderMsg = "";
				String errorCode = (String)args[0];
				SdkLogger.log("KaJTangManager --- invokeCallback ---pay/charge callback --- callback --errorcode:"+errorCode);
				// Codes "0" and "1" report success, and "2" or any other code reports failure; the
				// matching text goes into data under "remain".
				if ("0".equals(errorCode)) {
					orderMsg = "支付成功";
					backStatus = "1";
					message = "pay success";
				}
				else if ("1".equals(errorCode)) {
					orderMsg = "支付宝支付正在确认";
					backStatus = "1";
					message = "pay success";
				} else if ("2".equals(errorCode)) {
					orderMsg = "支付宝支付未获取到支付结果";
					backStatus = "0";
					message = "pay failed";
				} else {
					orderMsg = "支付失败";
					backStatus = "0";
					message = "pay failed";
				}
				
				JSONObject temp = null;
				try {
					JSONObject js = new JSONObject();
					temp = js.put("remain", orderMsg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String callbackMsg = buildMessageJson(message,temp);
				// Success gives code "0" and arg1 1, failure gives code "-1" and arg1 0; for
				// example "2" sends {"message":"pay failed","data":{"remain":...}} with code "-1".
				String code = String.valueOf("1".equals(backStatus) ? 0 : -1);
				Message backMsg = MessageFactory.buildMessage(code, callbackMsg);
				backMsg.what = 104;
				backMsg.arg1 = "1".equals(backStatus) ? 1: 0;
				DeviceCheck.sendMessage(backMsg);
			}
			// Runs even after a param error, so an invalid argument still stores pay status "0"
			// and sends state message 3.
			mSession.getPayRecord().setPayStatus(backStatus);
			MessageFactory.sendMessage(mActivity, MessageFactory.buildStateMessage(3, mSession));
		} else if(method.getName().equals("onFailed")){
		}
	}
	
	public void resume() {
		SdkLogger.log("KaJTangManager --- resume enter ");
		Object o = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
		// Shows the floating view again before RESUME_METHOD is called.
		ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", "startFloating", o, new Class[] { Context.class }, new Object[] { mActivity});
		ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", RESUME_METHOD, o, new Class[0], new Object[0]);
		SdkLogger.log("KaJTangManager --- resume exit ");
	}
	
	public void logout(Object customParam) {
		SdkLogger.log("KaJTangManager --- logout enter ");
		mUserLogoutAct = 1;
		mUserLoginAct = 0;
		
		Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
		// The SDK reports the outcome through the LogoutCallback registered in initSDK, which
		// reaches invokeCallback as logoutResult.
		ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", "loginout", os,  new Class[] {Context.class }, new Object[]{mActivity});
		SdkLogger.log("KaJTangManager --- logout exit -- mUserLoginAct："+mUserLoginAct);
	}
	
	public void setRoleInfo(String usrData) {
		SdkLogger.log("KaJTangManager --- reSetUsrInfo -- enter --- roleDataStr :"+usrData);
		
		// A null string fails at once with 105; a missing key or bad JSON fails through the catch
		// below with the same message.
		if(usrData == null){
			String failedMsg = buildMessageJson("setUsrInfo failed",null);
			Message setUsrInfoMsg = MessageFactory.buildErrorMessage(String.valueOf(-1), failedMsg);
			setUsrInfoMsg.what = 105;
			setUsrInfoMsg.arg1 = 0;
			DeviceCheck.sendMessage(setUsrInfoMsg);
			SdkLogger.log("KaJTangManager --- reSetUsrInfo --- failed ");
			return;
		}
		try {
			JSONObject roleInfo = new JSONObject(usrData);
			String roleid = roleInfo.getString("id");
			String rolename = roleInfo.getString("name");
			String level = roleInfo.getString("level");
			String svrid = roleInfo.getString("server_id");
			String svrname = roleInfo.getString("server_name");
			// These getString calls only require the keys to exist; a missing one throws and ends
			// in the 105 failure.
			roleInfo.getString("balence");
			roleInfo.getString("vip");
			roleInfo.getString("party_name");
			roleInfo.getString("level_ctime");
			roleInfo.getString("level_mtime");
			// getInt also accepts a numeric string, but any other "type" value throws and fails
			// the call.
			int roleType = roleInfo.getInt("type");
			
			Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
			// The upload result arrives later as onUploadComplete, which sends the 105 message;
			// this success path sends none itself.
			ReflectUtil.invokeWithCallback(mActivity,"com.mchsdk.open.MCApiFactory", "uploadRole", os,  new Class[] { Context.class, String.class, String.class, String.class, String.class, String.class,null }, new Object[]{mActivity, roleid, svrid, svrname, rolename, level, null},"com.mchsdk.open.UploadRoleCallBack",5,this);
			mSession.setRoleType(String.valueOf(roleType));
			SdkLogger.log("KaJTangManager --- reSetUsrInfo -- exit --- success");
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String failedMsg = buildMessageJson("setUsrInfo failed",null);
		Message setUsrInfoMsg = MessageFactory.buildErrorMessage(String.valueOf(-1), failedMsg);
		setUsrInfoMsg.what = 105;
		setUsrInfoMsg.arg1 = 0;
		DeviceCheck.sendMessage(setUsrInfoMsg);
		SdkLogger.log("KaJTangManager --- reSetUsrInfo --- failed ");
	}
	
	public void pause() {
		SdkLogger.log("KaJTangManager --- pause enter ");
		SdkLogger.log("KaJTangManager --- pause exit ");
	}
	
	public void stop() {
		SdkLogger.log("KaJTangManager --- stop enter ");
		Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
		// Hides the floating view before STOP_METHOD is called with the activity.
		ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", "stopFloating", os, new Class[] { Context.class }, new Object[] {mActivity});
		ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", STOP_METHOD, os, new Class[] { Context.class }, new Object[] {mActivity});
		SdkLogger.log("KaJTangManager --- stop exit ");
	}
	
	public void destroy() {
		SdkLogger.log("KaJTangManager --- destroy enter ");
		Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
		// Only hides the floating view; no other SDK teardown happens here.
		ReflectUtil.invokeMethod("com.mchsdk.open.MCApiFactory", "stopFloating", os, new Class[] { Context.class }, new Object[] {mActivity});
		SdkLogger.log("KaJTangManager --- destroy exit ");
	}
	
	public void restart() {
		SdkLogger.log("KaJTangManager --- restart enter ");
		SdkLogger.log("KaJTangManager --- restart exit ");
	}
	
	public void exit() {
		SdkLogger.log("KaJTangManager --- exit enter ");
		Object os = ReflectUtil.invokeStaticMethod("com.mchsdk.open.MCApiFactory", "getMCApi", new Class[0], new Object[0]);
		// The user's choice in the exit dialog comes back as onExitFinish through the IGPExitObsv
		// proxy.
		ReflectUtil.invokeWithCallback(mActivity,"com.mchsdk.open.MCApiFactory", "exitDialog", os,  new Class[] { Context.class, null }, new Object[]{mActivity, null},"com.mchsdk.open.IGPExitObsv",5,this);
		SdkLogger.log("KaJTangManager --- exit exit ");
	}
	
	public void recycle() {
		SdkLogger.log("KaJTangManager --- recycle enter ");
		// Clearing instance makes the next getInstance build a new manager with fresh arguments;
		// the 106 message is then always sent with arg1 1.
		mSession.clear();
		instance = null;
		mUserLoginAct = 0;
		mUserLogoutAct = 0;
		String recycleFinishMsg = buildMessageJson("recycle finish", null);
		Message recycleMessage = MessageFactory.buildMessage(String.valueOf(0), recycleFinishMsg);
		recycleMessage.what = 106;
		recycleMessage.arg1 = 1;
		DeviceCheck.sendMessage(recycleMessage);
		SdkLogger.log("KaJTangManager --- recycle exit ");
	}
}
