package com.seltezo.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seltezo.sdk.domain.ChannelMessage;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.domain.UserInfo;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The session of the seltezo platform: the game's ids, the device, the logged-in user and what the
 * server told of it. Started with the extra "login_success" after a login or a payment, it fetches
 * the service contacts (getKefu.php) and whether the user has a gift to take (queryGift.php).
 */
public class YTAppService extends Service {
	public static String appid;
	public static String gameid;
	public static String agentid;
	public static String ptbkey;
	public static String jsInfo;
	public static String orderId;
	public static String service_tel;
	public static String service_qq;
	public static String notice;
	/** The pay types the charge screen offers. */
	public static List<ChannelMessage> channels = new ArrayList<ChannelMessage>();
	/** The device, sent as headers with every request; the sy channel's init (TalsaroSDK) sets it. */
	public static UserInfo dm = new UserInfo();
	public static UserInfo userinfo;
	/** The key of the request and reply encoding (Encrypt). */
	public static char[] k = "sysdk2.3.1".toCharArray();
	public static double ptb;
	public static boolean isLogin;
	public static boolean isFirstClick;
	public static boolean isCanGetGift;
	public static boolean isDebug;
	public static int ttbrate = 10;
	public static int isgift;

	static {
		channels.add(new ChannelMessage("alipay", "支付宝"));
		channels.add(new ChannelMessage("wxpay", "微信支付"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "login_success".equals(intent.getStringExtra("login_success"))) {
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					GetDataImpl data = GetDataImpl.getInstance(getApplicationContext());
					data.getTelAndQQ();
					UserInfo user = userinfo;
					if (user != null) {
						ResultCode result = data.isCanGetGift(appid, gameid, user.username);
						isCanGetGift = result.code == 1;
					}
				}
			});
		}
		return START_NOT_STICKY;
	}
}
