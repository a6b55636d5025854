/*
 * Bridges a game to a channel SDK that is reached through reflection, and turns the SDK's results
 * into Messages posted through DeviceCheck.sendMessage. getInstance makes a single GameSdkManager.
 * setUserInfo must give it an SdkState before login, type or logout results arrive, and initSdk
 * then registers it as the helper's callback, reads config fields and calls the SDK's init. Helper
 * results reach dispatchEvent, which routes them by request code to handlers that update the
 * shared SdkState and post messages whose what field names the operation; arg1 is 1 on success, 0
 * on failure and 2 for the logout request. pay parses the price JSON, maps the total to a charging
 * point for the current app id and hands it to the SDK with a main-looper Handler, and recycle
 * detaches the helper and drops the shared instance.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces: helper results arrive through dispatchEvent, and the SDK's
 * quit answers arrive through invokeCallback. The Message what codes used below are 101 init, 102
 * login and the logout request, 103 role, 104 pay failure, 105 type, 106 recycle and 107 exit.
 */
public class GameSdkManager implements ChannelCallback, SdkCallback {

	// Start of reflection params
	private static final String sdkClassName;
	/**
	 * Class names are passed to ReflectUtil as strings. The SDK class is used by every reflective
	 * call, the callback class only by exit, and the config class only by loadConfig.
	 */
	private static final String callbackClassName;
	private static final String configClassName;

	/**
	 * getInstanceMethod is called as a static no-argument method to fetch the SDK object before
	 * each instance call. The other names are the instance methods used for init, resume, pause,
	 * exit and pay.
	 */
	private static final String getInstanceMethod;
	private static final String initMethod;
	private static final String resumeMethod;
	private static final String pauseMethod;
	private static final String exitMethod;

	private static final String payMethod;

	private static final String unusedMethodName;

	/**
	 * Static field names on the config class, which loadConfig reads into the cached fields.
	 */
	private static final String userIdFieldName;
	private static final String statusFieldName;
	private static final String levelFieldName;
	private static final String modeFieldName;

	static {
		// Each name is produced once, at class load, by StringDecoder.decode from an int array. If
		// decoding throws here, class initialization fails and GameSdkManager cannot be used at
		// all.
		int[] s_array = { 19, 84, 27, 66, 29, 40, 8, 45, 40, 66, 62, 40, 24, 66, 51, 82, 60, 66, 3, 45, 40, 11, 40, 15, 8 };
		sdkClassName = StringDecoder.decode(s_array);

		int[] c_array = { 19, 84, 27, 66, 29, 40, 8, 45, 40, 66, 62, 40, 24, 66, 51, 82, 60, 66, 23, 10, 15, 37, 17, 40, 27, 39, 6, 40, 56, 56, 61, 40, 19, 60 };
		callbackClassName = StringDecoder.decode(c_array);

		int[] conf_array = { 19, 84, 27, 66, 29, 40, 8, 45, 40, 66, 62, 40, 24, 66, 51, 82, 60, 66, 16, 40, 51, 15, 19, 85, 37, 40, 37, 39, 6, 84, 82, 39, 51 };
		configClassName = StringDecoder.decode(conf_array);

		int[] gi_array = { 45, 39, 37, 69, 8, 37, 40, 8, 19, 39 };
		getInstanceMethod = StringDecoder.decode(gi_array);

		int[] im_array = { 29, 45, 40, 69, 8, 15, 37 };
		initMethod = StringDecoder.decode(im_array);

		int[] ri_array = { 29, 45, 40, 25, 39, 51, 34, 27, 39 };
		resumeMethod = StringDecoder.decode(ri_array);

		int[] pz_array = { 29, 45, 40, 50, 40, 34, 51, 39 };
		pauseMethod = StringDecoder.decode(pz_array);

		int[] em_array = { 29, 45, 40, 85, 82, 60, 23, 10, 15, 37 };
		exitMethod = StringDecoder.decode(em_array);

		int[] py_array = { 29, 45, 40, 50, 40, 24 };
		payMethod = StringDecoder.decode(py_array);

		int[] um_array = { 29, 45, 40, 85, 39, 8, 82, 33, 39, 39, 25, 39, 51, 34, 56, 37 };
		unusedMethodName = StringDecoder.decode(um_array);

		int[] uid_array = { 11, 85, 17, 85, 46, 89, 46, 23 };
		userIdFieldName = StringDecoder.decode(uid_array);

		int[] st_array = { 85, 46, 89, 46, 23, 20, 50, 89, 67, 20, 49, 36 };
		statusFieldName = StringDecoder.decode(st_array);

		int[] lv_array = { 85, 46, 89, 46, 23, 20, 50, 89, 67, 20, 6, 89, 35, 6, 47, 23 };
		levelFieldName = StringDecoder.decode(lv_array);

		int[] md_array = { 85, 46, 89, 46, 23, 20, 50, 89, 67, 20, 33, 89, 69, 47 };
		modeFieldName = StringDecoder.decode(md_array);
	}
	// End of reflection params

	/** Shared instance */
	private static GameSdkManager instance = null;

	/** App runtime context */
	Activity activity = null;

	/**
	 * Used as the prefix of the login productCode, as the channelkey login value, and at the head
	 * of the init and recycle message texts.
	 */
	private String channelKey;

	private String dv = null;
	private String sv = null;
	private String uv = null;
	/**
	 * Null until setUserInfo runs. The login, type, logout and pay paths dereference it without a
	 * check, so setUserInfo must come first.
	 */
	SdkState userInfo = null;
	/**
	 * Set in the constructor and set to null by recycle.
	 */
	private SdkController sdkHelper = null;

	// for config
	String cachedUserId = null;
	/**
	 * These stay at -1, and cachedUserId stays null, until loadConfig runs from initSdk.
	 */
	int cachedStatus = -1;
	int cachedLevel = -1;
	int cachedMode = -1;

	/**
	 * Built over the main looper with this object, and handed to the SDK's pay method as the
	 * target of its reply.
	 */
	private final Handler handler = new MainHandler(this, Looper.getMainLooper());

	/**
	 * Private, so instances come only from getInstance. The helper is fetched from SdkController
	 * with the same activity.
	 */
	private GameSdkManager(Activity activity, String channelKey) {
		this.activity = activity;
		this.channelKey = channelKey;

		sdkHelper = SdkController.getInstance(activity);
	}
	
	/*
	 * Maps a total price to the charging point code for the current app id;
	 * prices that are not listed give an empty string.
	 */
	private String getChargingPoint(int priceNum) {
		// Starts empty, so a null app id, an app id that is not listed or a price that is not
		// listed for it all yield "". The app id is read from DeviceCheck on each call, and each
		// branch compares it with equals, so the match is exact and case-sensitive.
		String chargingPoint = "";
		String appid = DeviceCheck.getInstance(this.activity).getAppId();
		// Example: app id "F3" with a total of 600 takes this branch and returns "00002". With a
		// total of 500 no case matches and the result stays "".
		if(appid != null && appid.equals("F3")){
			switch (priceNum) {
			case 1:
				chargingPoint = "00001";
				break;
			case 600:
				chargingPoint = "00002";
				break;
			case 3000:
				chargingPoint = "00003";
				break;
			case 9800:
				chargingPoint = "00004";
				break;
			case 19800:
				chargingPoint = "00005";
				break;
			case 32800:
				chargingPoint = "00006";
				break;
			case 64800:
				chargingPoint = "00007";
				break;
			default:
				break;
			}
		}else if(appid != null && (appid.equals("F9")||appid.equals("F10")) ){
			switch (priceNum) {
			case 1000:
				chargingPoint = "1000";
				break;
			case 3000:
				chargingPoint = "3000";
				break;
			case 5000:
				chargingPoint = "5000";
				break;
			case 10000:
				chargingPoint = "10000";
				break;
			case 50000:
				chargingPoint = "50000";
				break;
			case 100000:
				chargingPoint = "100000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;				
			case 500000:
				chargingPoint = "500000";
				break;				
			default:
				break;
			}
		}else if(appid != null && (appid.equals("F11")||appid.equals("F18"))){
//			F11：100， 300，600，3000，9800，19800，32800，64800
			switch (priceNum) {
			case 100:
				// For this app id the two smallest prices map to codes with an "A" suffix, so 100
				// gives "100A" while 600 gives a plain "600".
				chargingPoint = "100A";
				break;
			case 300:
				chargingPoint = "300A";
				break;
			case 600:
				chargingPoint = "600";
				break;
			case 3000:
				chargingPoint = "3000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;				
			case 64800:
				chargingPoint = "64800";
				break;				
			default:
				break;
			}
		}else if(appid != null && appid.equals("F13")){
			switch (priceNum) {
			case 1:
				chargingPoint = "00001";
				break;
			case 600:
				chargingPoint = "600";
				break;
			case 3000:
				chargingPoint = "3000";
				break;
			case 6800:
				chargingPoint = "6800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;				
			case 64800:
				chargingPoint = "64800";
				break;				
			default:
				break;
			}
		}else if(appid != null && appid.equals("F14")){
//			600 2500 3000 6800 8800 9800 19800 32800 64800 198000
			switch (priceNum) {
			case 600:
				chargingPoint = "600";
				break;
			case 2500:
				chargingPoint = "2500";
				break;
			case 3000:
				chargingPoint = "3000";
				break;
			case 6800:
				chargingPoint = "6800";
				break;
			case 8800:
				chargingPoint = "8800";
				break;			
			case 9800:
				chargingPoint = "9800";
				break;				
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;				
			case 64800:
				chargingPoint = "64800";
				break;
			case 198000:
				chargingPoint = "198000";
				break;				
			default:
				break;
			}
		}else if(appid != null && appid.equals("F15")){
			switch (priceNum) {
			case 600:
				chargingPoint = "600";
				break;
			case 1800:
				chargingPoint = "1800";
				break;
			case 3000:
				chargingPoint = "3000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;			
			case 19800:
				chargingPoint = "19800";
				break;		
			case 32800:
				chargingPoint = "32800";
				break;	
			case 64800:
				chargingPoint = "64800";
				break;				
			default:
				break;
			}
			
		}else if(appid != null && appid.equals("F16")){
			switch (priceNum) { //1200，3000，5000，9800，12800，29800,48800,99800,199800,299800,499800,649800
			case 1200:
				chargingPoint = "1200";
				break;
			case 3000:
				chargingPoint = "3000";
				break;
			case 5000:
				chargingPoint = "5000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;			
			case 29800:
				chargingPoint = "29800";
				break;		
			case 48800:
				chargingPoint = "48800";
				break;	
			case 99800:
				chargingPoint = "99800";
				break;				
			case 199800:
				chargingPoint = "199800";
				break;	
			case 299800:
				chargingPoint = "299800";
				break;		
			case 499800:
				chargingPoint = "499800";
				break;	
			case 649800:
				chargingPoint = "649800";
				break;				
			default:
				break;
			}
		}else if(appid != null && appid.equals("F17")){
			switch (priceNum) {
			case 600:
				chargingPoint = "1000";
				break;
			case 5000:
				chargingPoint = "5000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 29800:
				chargingPoint = "29800";
				break;
			case 48800:
				chargingPoint = "48800";
				break;				
			case 64800:
				chargingPoint = "64800";
				break;				
			default:
				break;
			}
		}else if(appid != null && appid.equals("F19")){
//			{1000,3000,5000,10000,20000,50000,100000,200000,300000, 500000}
			switch (priceNum) {
			case 1000:
				chargingPoint = "1000";
				break;
			case 3000:
				chargingPoint = "3000";
				break;
			case 5000:
				chargingPoint = "5000";
				break;
			case 10000:
				chargingPoint = "10000";
				break;	
			case 20000:
				chargingPoint = "20000";
				break;
			case 50000:
				chargingPoint = "50000";
				break;	
			case 100000:
				chargingPoint = "100000";
				break;	
			case 200000:
				chargingPoint = "200000";
				break;	
			case 300000:
				chargingPoint = "300000";
				break;					
			case 500000:
				chargingPoint = "500000";
				break;				
			default:
				break;
			}
		}else if(appid != null && appid.equals("F20")){
//			（600，1800，3000，9800，10800，12800， 19800， 32800，64800，）
			switch (priceNum) {
			case 600:
				chargingPoint = "600";
				break;	
			case 1800:
				chargingPoint = "1800";
				break;			
			case 3000:
				chargingPoint = "3000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;							
			case 10800:
				chargingPoint = "10800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;
			case 64800:
				chargingPoint = "64800";
				break;
									
			default:
				break;
			}
		}else if(appid != null && appid.equals("F24")){
//			100,300,600,800,1800,2800,3000,4500,6800,8800,9800,12800, 19800, 32800, 64800
			switch (priceNum) {
			case 100:
				chargingPoint = "100";
				break;
			case 300:
				chargingPoint = "300";
				break;
			case 600:
				chargingPoint = "600";
				break;	
			case 800:
				chargingPoint = "800";
				break;	
			case 1800:
				chargingPoint = "1800";
				break;			
			case 2800:
				chargingPoint = "2800";
				break;			
			case 3000:
				chargingPoint = "3000";
				break;
			case 4500:
				chargingPoint = "4500";
				break;			
			case 6800:
				chargingPoint = "6800";
				break;				
			case 8800:
				chargingPoint = "8800";
				break;							
			case 9800:
				chargingPoint = "9800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;
			case 64800:
				chargingPoint = "64800";
				break;
									
			default:
				break;
			}
		}else if(appid != null && appid.equals("F25")){
//			1000,1800,3000,6800,9800,12800,19800,32800,64800,100000, 200000,500000,1000000
			switch (priceNum) {
			case 1000:
				chargingPoint = "1000";
				break;	
			case 1800:
				chargingPoint = "1800";
				break;			
			case 3000:
				chargingPoint = "3000";
				break;
			case 6800:
				chargingPoint = "6800";
				break;							
			case 9800:
				chargingPoint = "9800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;
			case 64800:
				chargingPoint = "64800";
				break;		
			case 100000:
				chargingPoint = "100000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;
			case 500000:
				chargingPoint = "500000";
				break;
			case 1000000:
				chargingPoint = "1000000";
				break;																
			default:
				break;
			}
		}else if(appid != null && appid.equals("F26")){
			switch (priceNum) {
			case 1:
				chargingPoint = "00001";
				break;	
			case 600:
				chargingPoint = "600";
				break;	
			case 1000:
				chargingPoint = "1000";
				break;	
			case 1800:
				chargingPoint = "1800";
				break;			
			case 3000:
				chargingPoint = "3000";
				break;
			case 6800:
				chargingPoint = "6800";
				break;							
			case 9800:
				chargingPoint = "9800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;
			case 64800:
				chargingPoint = "64800";
				break;		
			case 100000:
				chargingPoint = "100000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;
			case 500000:
				chargingPoint = "500000";
				break;
			case 1000000:
				chargingPoint = "1000000";
				break;																
			default:
				break;
			}
		}else if(appid != null && appid.equals("F27")){
//			{1,1000,2500,3000,5000,6000,9800,10800, 19800, 32800,48800,64800,100000,200000,300000,500000,1000000}
			switch (priceNum) {
			case 1:
				chargingPoint = "00001";
				break;	
			case 1000:
				chargingPoint = "1000";
				break;	
			case 2500:
				chargingPoint = "2500";
				break;	
			case 3000:
				chargingPoint = "3000";
				break;			
			case 5000:
				chargingPoint = "5000";
				break;
			case 6000:
				chargingPoint = "6000";
				break;							
			case 9800:
				chargingPoint = "9800";
				break;
			case 10800:
				chargingPoint = "10800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;
			case 48800:
				chargingPoint = "48800";
				break;		
			case 64800:
				chargingPoint = "64800";
				break;
			case 100000:
				chargingPoint = "100000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;
			case 300000:
				chargingPoint = "300000";
				break;	
			case 500000:
				chargingPoint = "500000";
				break;
			case 1000000:
				chargingPoint = "1000000";
				break;																
			default:
				break;
			}
		}else if(appid != null && appid.equals("F29")){
//			{600(1),1000,2500,3000,5000,6000,9800,10800, 19800, 32800,48800,64800,100000,200000,300000,500000,1000000}
			switch (priceNum) {
			case 600:
			// Fall-through: a total of 1 shares the case of 600, so both return "600".
			case 1:
				chargingPoint = "600";
				break;	
			case 1000:
				chargingPoint = "1000";
				break;	
			case 2500:
				chargingPoint = "2500";
				break;	
			case 3000:
				chargingPoint = "3000";
				break;			
			case 5000:
				chargingPoint = "5000";
				break;
			case 6000:
				chargingPoint = "6000";
				break;							
			case 9800:
				chargingPoint = "9800";
				break;
			case 10800:
				chargingPoint = "10800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;
			case 48800:
				chargingPoint = "48800";
				break;		
			case 64800:
				chargingPoint = "64800";
				break;
			case 100000:
				chargingPoint = "100000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;
			case 300000:
				chargingPoint = "300000";
				break;	
			case 500000:
				chargingPoint = "500000";
				break;
			case 1000000:
				chargingPoint = "1000000";
				break;																
			default:
				break;
			}
		}else if(appid != null && appid.equals("F31")){
//			1000,2000,2800,5000,9800,10000,11800,20000,30000,50000,100000,150000,200000,300000,500000
			switch (priceNum) {
			// Fall-through: a total of 1 maps to "1000", the same code as a total of 1000.
			case 1:
			case 1000:
				chargingPoint = "1000";
				break;	
			case 2000:
				chargingPoint = "2000";
				break;	
			case 2800:
				chargingPoint = "2800";
				break;	
			case 5000:
				chargingPoint = "5000";
				break;			
			case 9800:
				chargingPoint = "9800";
				break;
			case 10000:
				chargingPoint = "10000";
				break;							
			case 11800:
				chargingPoint = "11800";
				break;
			case 20000:
				chargingPoint = "20000";
				break;
			case 30000:
				chargingPoint = "30000";
				break;
			case 50000:
				chargingPoint = "50000";
				break;
			case 100000:
				chargingPoint = "100000";
				break;		
			case 150000:
				chargingPoint = "150000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;
			case 300000:
				chargingPoint = "300000";
				break;
			case 500000:
				chargingPoint = "500000";
				break;																
			default:
				break;
			}
		}else if(appid != null && appid.equals("F32")){
//			F32：100， 600，1800，3000，9800，12800，19800，32800，64800
			switch (priceNum) {
			case 100:
				// As for F11 and F18, a total of 100 gives "100A" here.
				chargingPoint = "100A";
				break;
			case 600:
				chargingPoint = "600";
				break;
			case 1800:
				chargingPoint = "1800";
				break;	
			case 3000:
				chargingPoint = "3000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;
			case 12800:
				chargingPoint = "12800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;				
			case 64800:
				chargingPoint = "64800";
				break;				
			default:
				break;
			}
		}else if(appid != null && appid.equals("F34")){
//			{1,600,1000,2500,3000,5000,6000,9800,10800, 19800, 32800,48800,64800,100000,200000,300000,500000,1000000}
			switch (priceNum) {
			case 1:
				chargingPoint = "00001";
				break;	
			case 600:
				chargingPoint = "600";
				break;	
			case 1000:
				chargingPoint = "1000";
				break;	
			case 2500:
				chargingPoint = "2500";
				break;			
			case 3000:
				chargingPoint = "3000";
				break;
			case 5000:
				chargingPoint = "5000";
				break;							
			case 6000:
				chargingPoint = "6000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;
			case 10800:
				chargingPoint = "10800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;		
			case 48800:
				chargingPoint = "48800";
				break;
			case 64800:
				chargingPoint = "64800";
				break;
			case 100000:
				chargingPoint = "100000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;
			case 300000:
				chargingPoint = "300000";
				break;	
			case 500000:
				chargingPoint = "500000";
				break;
			case 1000000:
				chargingPoint = "1000000";
				break;																
			default:
				break;
			}
		}else if(appid != null && appid.equals("F35")){
//			{1,600,1000,2500,3000,5000,6000,9800,10800, 19800, 32800,38800,48800,64800,100000,200000,300000,500000,1000000}
			switch (priceNum) {
			case 1:
				chargingPoint = "00001";
				break;	
			case 600:
				chargingPoint = "600";
				break;	
			case 1000:
				chargingPoint = "1000";
				break;	
			case 2500:
				chargingPoint = "2500";
				break;			
			case 3000:
				chargingPoint = "3000";
				break;
			case 5000:
				chargingPoint = "5000";
				break;							
			case 6000:
				chargingPoint = "6000";
				break;
			case 9800:
				chargingPoint = "9800";
				break;
			case 10800:
				chargingPoint = "10800";
				break;
			case 19800:
				chargingPoint = "19800";
				break;
			case 32800:
				chargingPoint = "32800";
				break;		
			case 38800:
				chargingPoint = "38800";
				break;
			case 48800:
				chargingPoint = "48800";
				break;
			case 64800:
				chargingPoint = "64800";
				break;
			case 100000:
				chargingPoint = "100000";
				break;
			case 200000:
				chargingPoint = "200000";
				break;
			case 300000:
				chargingPoint = "300000";
				break;	
			case 500000:
				chargingPoint = "500000";
				break;
			case 1000000:
				chargingPoint = "1000000";
				break;																
			default:
				break;
			}
		}
		// The chosen code is logged with the app id, even when it is empty, before it is returned
		// to pay.
		SdkLogger.log("Zaga paypoint --- appid:" + appid + ", chargingPoint: " + chargingPoint );
		return chargingPoint;
	}
	
	/**
	 * Returns the JSON text {"message": content, "data": data}. data is left out when it is null
	 * or the string "", so buildMessageJson("pay failed", null) gives {"message":"pay failed"}.
	 * With org.json, putting a null content leaves the message key out as well.
	 */
	private String buildMessageJson(String content, Object data) {
		JSONObject result = new JSONObject();
		try {
			result.put("message", content);
			if (data != null && !data.equals("")) {
				result.put("data", data);
			}
		} catch (JSONException e) {
			// A JSONException is only printed, and the text of whatever keys were already put is
			// still returned.
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Builds the login payload that is attached as data to the login success message. The app id
	 * comes from DeviceCheck at call time.
	 */
	private JSONObject buildLoginParams(String productCode, String channelUserId, String sessionId) {
		JSONObject loginParams = new JSONObject();
		try {
			// The product code is prefixed with the channel key and a hyphen. For example, key "k1"
			// and code "p9" give "k1-p9".
			loginParams.put("productCode", this.channelKey + "-" + productCode);
			// The "" + concatenation turns a null id into the text "null" rather than leaving the
			// key out.
			loginParams.put("channelUserId", "" + channelUserId);
			loginParams.put("sessionid", sessionId);
			loginParams.put("channelkey", channelKey);
			loginParams.put("appid", DeviceCheck.getInstance(this.activity).getAppId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginParams;
	}

	/**
	 * Lazy singleton: the arguments are used only when no instance exists. Later calls return the
	 * existing object and ignore a different activity or channel key until recycle sets instance
	 * back to null.
	 */
	public static GameSdkManager getInstance(Activity activity, String channelKey) {
		if (null == instance) {
			instance = new GameSdkManager(activity, channelKey);
		}
		return instance;
	}

	/**
	 * <p>
	 * Description: handle result of login.
	 */
	private void handleLoginResult(int resultCode, String resultMessage) {
		// resultCode 0 means success. Any other value takes the failure path, which reads only
		// "message" from the payload.
		if (resultCode == 0) {
			try {
				JSONObject jsonResult = new JSONObject(resultMessage);
				// optString returns "" for a missing key, so a success payload without these keys
				// still goes through, with empty ids.
				String productCode = jsonResult.optString("productId");
				String channelUserId = jsonResult.optString("productuserId");
				String sessionId = jsonResult.optString("ssid");

				JSONObject loginInfo = this.buildLoginParams(productCode, channelUserId, sessionId);
				String loginUsrInfoStr = buildMessageJson("login success", loginInfo);

				// userInfo must already be set by setUserInfo. It is updated before the state
				// message, so the type 5 state message carries the new ids and login state "4".
				userInfo.setChannelUserId(channelUserId);
				userInfo.setSessionId(sessionId);

				SdkLogger.log("ZangaManager --- login success");
				
				userInfo.getLoginRecord().setLoginState("4");
				userInfo.getLoginRecord().setLoginTime(String.valueOf(System.currentTimeMillis()));
				
				// The state message goes to the activity before the login message is posted, on
				// all three paths of this method.
				MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, userInfo));
				
				// Success message: code "0", what 102 and arg1 1, with the text {"message":"login
				// success","data":{...login params}}.
				Message msg = MessageFactory.buildMessage(String.valueOf(0), loginUsrInfoStr);
				msg.what = 102;
				msg.arg1 = 1;
				// notify callback
				DeviceCheck.sendMessage(msg);
			} catch (JSONException e) {
				// A result code of 0 with unreadable JSON still marks the record as logged in
				// (state "4" with a time), but it reports failure: code "-1", arg1 0, and a
				// message that carries the raw result text.
				e.printStackTrace();
				String loginUsrInfoStr = buildMessageJson("Login success but json parse error more:" + resultMessage, "");
				userInfo.getLoginRecord().setLoginState("4");
				userInfo.getLoginRecord().setLoginTime(String.valueOf(System.currentTimeMillis()));
				MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, userInfo));
				
				Message msg = MessageFactory.buildErrorMessage(String.valueOf(-1), loginUsrInfoStr);
				msg.what = 102;
				msg.arg1 = 0;
				// notify callback
				DeviceCheck.sendMessage(msg);
			}
		} else {
			// message stays null if the payload is not valid JSON, which leaves the message key
			// out of the reply. If the JSON parses but has no "message" key, optString gives "".
			String message = null;
			try {
				JSONObject jsonObject = new JSONObject(resultMessage);
				message = jsonObject.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String loginUsrInfoStr = buildMessageJson(message, "");
			// Failure sets state "0" and leaves the last login time as it was.
			userInfo.getLoginRecord().setLoginState("0");
			MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, userInfo));
			
			Message msg = MessageFactory.buildErrorMessage(String.valueOf(-1), loginUsrInfoStr);
			msg.what = 102;
			msg.arg1 = 0;
			// notify callback
			DeviceCheck.sendMessage(msg);
		}
	}
		

	/**
	 * <p>
	 * Description: results of this kind are ignored.
	 */
	private void handleNoopResult(int resultCode, String resultMessage) {
	}

	/**
	 * <p>
	 * Description: handle result of logout.
	 */
	private void handleLogoutResult(String resultMessage) {
		try {
			JSONObject jsonResult = new JSONObject(resultMessage);
			jsonResult.optString("message");
			// optInt gives 0 when act is missing or not a number, so only an explicit 999 acts.
			// Any other value, or text that does not parse, sends nothing.
			int act = jsonResult.optInt("act");
			if (act == 999) {
				// logout clears userInfo and logs out through the helper before the game is told.
				// The game gets a message with code "10001", what 102 and arg1 2, and that arg1
				// sets it apart from the login replies.
				logout();
				String logoutInfoStr = buildMessageJson("pls logout", "");
				Message msg = MessageFactory.buildMessage(String.valueOf(10001), logoutInfoStr);
				msg.what = 102;
				msg.arg1 = 2;
				
				// notify callback
				DeviceCheck.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Description: handle result of set role.
	 */
	private void handleRoleResult(int resultCode, String resultMessage) {
		String message = null;
		// Both paths read only "message". Success sends code "0" with arg1 1, and any other result
		// sends code "-1" with arg1 0, both with what 103. The role result does not touch
		// userInfo.
		if (resultCode == 0) {
			try {
				JSONObject jsonObject = new JSONObject(resultMessage);
				message = jsonObject.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String roleInfoStr = buildMessageJson(message, "");
			Message msg = MessageFactory.buildMessage(String.valueOf(0), roleInfoStr);
			msg.what = 103;
			msg.arg1 = 1;
			// notify callback
			DeviceCheck.sendMessage(msg);
		} else {
			try {
				JSONObject jsonObject = new JSONObject(resultMessage);
				message = jsonObject.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String roleInfoStr = buildMessageJson(message, "");
			Message msg = MessageFactory.buildErrorMessage(String.valueOf(-1), roleInfoStr);
			msg.what = 103;
			msg.arg1 = 0;
			// notify callback
			DeviceCheck.sendMessage(msg);
		}
	}

	
	/**
	 * <p>
	 * Description: handle result of set type.
	 */
	private void handleTypeResult(int resultCode, String resultMessage) {
		if (resultCode == 0) {
			String message = null;
			try {
				JSONObject jsonObject = new JSONObject(resultMessage);
				message = jsonObject.optString("message");
				
				// optInt gives 0 for a missing or non-numeric type, and that 0 is stored as role
				// type "0".
				int type = jsonObject.optInt("type");

				userInfo.setRoleType("" + type);
				
				// State "6" is set and sent only when the JSON parses. A parse failure skips the
				// state update but still sends the 105 success message, with no message key.
				userInfo.getLoginRecord().setLoginState("6");
				MessageFactory.sendMessage(this.activity, MessageFactory.buildStateMessage(5, userInfo));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String typeStr = buildMessageJson(message, "");
			Message msg = MessageFactory.buildMessage(String.valueOf(0), typeStr);
			msg.what = 105;
			msg.arg1 = 1;
			
			// notify callback
			DeviceCheck.sendMessage(msg);
		} else {
			String message = null;
			try {
				JSONObject jsonObject = new JSONObject(resultMessage);
				message = jsonObject.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String typeStr = buildMessageJson(message, "");
			Message msg = MessageFactory.buildErrorMessage(String.valueOf(-1), typeStr);
			msg.what = 105;
			msg.arg1 = 0;
			// notify callback
			DeviceCheck.sendMessage(msg);
		}
	}

	/**
	 * 
	 * Description: load configuration.
	 */
	private void loadConfig() {
		// Reads four static fields of the config class through ReflectUtil. The (Integer) casts
		// unbox into int, so a null value for an int field throws NullPointerException and a value
		// of another type throws ClassCastException. Either way initSdk stops before it calls the
		// SDK's init.
		cachedUserId = (String) ReflectUtil.getStaticFieldValue(configClassName, userIdFieldName);
		cachedStatus = (Integer) ReflectUtil.getStaticFieldValue(configClassName, statusFieldName);
		cachedLevel = (Integer) ReflectUtil.getStaticFieldValue(configClassName, levelFieldName);
		cachedMode = (Integer) ReflectUtil.getStaticFieldValue(configClassName, modeFieldName);
	}

	/**
	 * Stores the state object and hands the same reference to the helper's user manager, so both
	 * sides update one object. Returns this for chaining, for example getInstance(a,
	 * k).setUserInfo(s).initSdk().
	 */
	public GameSdkManager setUserInfo(SdkState userInfo) {
		this.userInfo = userInfo;
		this.sdkHelper.getUserManager().setUserInfo(this.userInfo);
		return this;
	}

	public void initSdk() {
		SdkLogger.log("ZangaManager --- initSDK enter ");
		// The callback is set first so that helper results reach dispatchEvent. loadConfig runs
		// before the SDK is fetched, so an exception while reading the config leaves the SDK
		// uninitialised.
		this.sdkHelper.setCallback(this);
		loadConfig();

		Object zangaInstance = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[] {}, new Object[] {});
		// The SDK's init gets the application context, not the activity, while pay and exit below
		// pass the activity itself.
		ReflectUtil.invokeMethod(sdkClassName, initMethod, zangaInstance, new Class[] { Context.class }, new Object[] { this.activity.getApplicationContext() });

		// The success message, "<channelKey>,0:init success", is sent once both reflective calls
		// return. It does not look at their results.
		Message msg = MessageFactory.buildMessage("0", this.channelKey + "," + "0:init success");
		msg.what = 101;
		msg.arg1 = 1;

		DeviceCheck.sendMessage(msg);
		SdkLogger.log("ZangaManager --- initSDK exit ");
	}

	@Override
	public void dispatchEvent(int requestCode, int resultCode, String result) {
		// Request code 2 is deliberately a no-op, and codes not listed here are dropped without
		// any message.
		switch (requestCode) {
		case 1:
			handleLoginResult(resultCode, result);
			break;
		case 2:
			handleNoopResult(resultCode, result);
			break;
		case 3:
			handleTypeResult(resultCode, result);
			break;
		case 4:
			handleRoleResult(resultCode, result);
			break;
		// 10000 goes to the logout handler, which ignores resultCode and acts on the payload's act
		// value.
		case 10000:
			handleLogoutResult(result);
			break;
		}
	}

	// for login
	public void login(Object loginParams) {
		SdkLogger.log("ZangaManager --- login enter ");
		// The parameter is cast to String, so any other type throws ClassCastException here. Login
		// results come back through dispatchEvent, where request code 1 routes them to
		// handleLoginResult.
		this.sdkHelper.login(activity, (String) loginParams);
		SdkLogger.log("ZangaManager --- login exit ");
	}

	public void updateUserInfo(String roleDataStr) {
		SdkLogger.log("ZangaManager --- reSetUsrInfo -- enter --- roleDataStr :" + roleDataStr);
		// Forwarded unchanged to the helper, together with the activity.
		this.sdkHelper.resetUserInfo(activity, roleDataStr);
		SdkLogger.log("ZangaManager --- reSetUsrInfo --- exit ");
	}

	public void pay(String priceInfo, String orderId) {
		SdkLogger.log("ZangaManager --- pay enter :" + priceInfo + ", orderId:" + orderId);
		try {
			JSONObject jsonObject = new JSONObject(priceInfo);
			// getInt and getString throw JSONException when a key is missing or has the wrong
			// type. In that case the SDK pay call is skipped, and the catch below sends the 104
			// failure.
			int productPrice = jsonObject.getInt("product_price");
			String currencyName = jsonObject.getString("currency_name");
			String price = String.valueOf(productPrice) + currencyName;

			int productCount = jsonObject.getInt("product_count");
			String cpOrderId = jsonObject.getString("cp_order_id");
			String callbackInfo = jsonObject.getString("callbackInfo");

			// Each pay call stores "_" + cp_order_id + "_" + callbackInfo in place of the value
			// held. For example, order "42" and info "x" give "_42_x".
			StringBuilder sb = new StringBuilder();
			sb.append("_");
			sb.append(cpOrderId);
			sb.append("_");
			sb.append(callbackInfo);
			String orderInfo = sb.toString();
			// userInfo must be set. The pay record is updated before the SDK call, so it holds the
			// new value even when the charging point turns out empty.
			userInfo.getPayRecord().setCallbackInfo(orderInfo);
			
			// The total is productCount times productPrice in int arithmetic. For example, count 2
			// and price 300 give 600, which for app id "F3" yields "00002". A product too large
			// for an int wraps around, matches no case and gives "".
			String chargingPoint = getChargingPoint(productCount * productPrice);

			// The SDK gets the activity, the charging point (which may be empty), the caller's
			// orderId rather than cp_order_id, and the main-looper handler. This method sends no
			// pay success message.
			Object zangaInstance = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[] {}, new Object[] {});
			ReflectUtil.invokeMethod(sdkClassName, payMethod, zangaInstance, new Class[] { Context.class, String.class, String.class, Handler.class }, new Object[] { this.activity, chargingPoint, orderId, this.handler });
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = MessageFactory.buildErrorMessage(String.valueOf(-1), buildMessageJson("pay failed", null));
			msg.what = 104;
			msg.arg1 = 0;
			DeviceCheck.sendMessage(msg);
		}
		SdkLogger.log("ZangaManager --- pay exit ");
	}

	@Override
	public void invokeCallback(Method method, Object[] args) {
		// Only the two quit answers are handled, matched on the method name, and any other
		// callback method is ignored. Both run MessageFactory.handleExit and send code "0", what
		// 107 and arg1 1. The data field is "1" for confirm and "0" for cancel, so the two are
		// told apart by data rather than by arg1.
		if (method.getName().equals("onConfirmQuit")) {
			SdkLogger.log("ZangaManager --- ExitGameCallback --- onConfirmQuit ");
			MessageFactory.handleExit(this.activity);
			String exitInfoStr = buildMessageJson("onConfirmQuit", "1");
			Message msg = MessageFactory.buildMessage(String.valueOf(0), exitInfoStr);
			msg.what = 107;
			msg.arg1 = 1;
			DeviceCheck.sendMessage(msg);
		} else if (method.getName().equals("onCancelQuit")) {
			SdkLogger.log("ZangaManager --- ExitGameCallback --- onCancelQuit ");
			MessageFactory.handleExit(this.activity);
			String exitInfoStr = buildMessageJson("onCancelQuit", "0");
			Message msg = MessageFactory.buildMessage(String.valueOf(0), exitInfoStr);
			msg.what = 107;
			msg.arg1 = 1;
			DeviceCheck.sendMessage(msg);
		}
	}

	public void showFloatView() {
		SdkLogger.log("ZangaManager --- showFloatView enter ");
		
		// Forwarded to the helper. Like every helper call, this throws NullPointerException once
		// recycle has set sdkHelper to null.
		this.sdkHelper.showFloatView();
		
		SdkLogger.log("ZangaManager --- showFloatView exit ");
	}

	public void removeFloatView() {
		SdkLogger.log("ZangaManager --- removeFloatView enter ");
		this.sdkHelper.removeFloatView();
		SdkLogger.log("ZangaManager --- removeFloatView exit ");
	}

	public void switchAccount() {
		SdkLogger.log("ZangaManager --- switchAccount enter ");
		this.sdkHelper.switchAccount();
		SdkLogger.log("ZangaManager --- switchAccount exit ");
	}

	public void logout() {
		SdkLogger.log("ZangaManager --- logout enter ");
		// userInfo is cleared before the helper logs out, and this line throws
		// NullPointerException if setUserInfo was never called.
		this.userInfo.clear();
		this.sdkHelper.logout();
		SdkLogger.log("ZangaManager --- logout exit ");
	}

	public void recycle() {
		SdkLogger.log("ZangaManager --- recycle enter ");
		this.userInfo.clear();

		// Clearing instance lets the next getInstance build a fresh object. This object keeps its
		// activity and channel key but has no helper afterwards.
		instance = null;
		// The callback is detached before the helper is recycled, so no helper result is routed
		// back into this object while it is torn down.
		this.sdkHelper.setCallback(null);
		this.sdkHelper.recycle();
		this.sdkHelper = null;

		Message msg = MessageFactory.buildMessage(String.valueOf(0), this.channelKey + "," + "OK");
		msg.what = 106;
		msg.arg1 = 1;
		// The recycle message text is "<channelKey>,OK".
		DeviceCheck.sendMessage(msg);
		SdkLogger.log("ZangaManager --- recycle exit ");
	}

	public void resume() {
		SdkLogger.log("ZangaManager --- resume enter ");
		// The SDK object is fetched anew through its static method on each call rather than kept
		// in a field. Resume and pause pass no arguments.
		Object zangaInstance = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[] {}, new Object[] {});
		ReflectUtil.invokeMethod(sdkClassName, resumeMethod, zangaInstance, new Class[] {}, new Object[] {});
		SdkLogger.log("ZangaManager --- resume exit ");
	}

	public void pause() {
		SdkLogger.log("ZangaManager --- pause enter ");
		Object zangaInstance = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[] {}, new Object[] {});
		ReflectUtil.invokeMethod(sdkClassName, pauseMethod, zangaInstance, new Class[] {}, new Object[] {});
		SdkLogger.log("ZangaManager --- pause exit ");
	}

	public void stop() {
		SdkLogger.log("ZangaManager --- stop enter ");
		SdkLogger.log("ZangaManager --- stop exit ");
	}

	public void destroy() {
		SdkLogger.log("ZangaManager --- destroy enter ");
		SdkLogger.log("ZangaManager --- destroy exit ");
	}

	public void restart() {
		SdkLogger.log("ZangaManager --- restart enter ");
		SdkLogger.log("ZangaManager --- restart exit ");
	}

	public void exit() {
		SdkLogger.log("ZangaManager --- exit enter ");
		Object zangaInstance = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[] {}, new Object[] {});
		// The exit call goes through invokeWithCallback with the callback class name and this
		// object, and invokeCallback above handles the quit answers. The second parameter type and
		// its argument are both passed as null here.
		ReflectUtil.invokeWithCallback(this.activity, sdkClassName, exitMethod, zangaInstance, new Class[] { Context.class, null }, new Object[] { this.activity, null }, callbackClassName, 3, this);
		SdkLogger.log("ZangaManager --- exit exit ");
	}
}
