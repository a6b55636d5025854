/*
 * Fronts a channel-specific SDK plugin that is picked at construction by reading a channel name
 * from an assets properties file and loading a class named after it by reflection. Most calls are
 * forwarded to that plugin when it loaded. For any channel other than the default "sy", the
 * manager first sends a backend HTTP request on an AsyncTask before login, account switch, payment
 * and role reporting, and calls the plugin with the verified data. Static fields hold the ids,
 * channel name, username and UID that these callbacks share. Call init before login, and log in
 * before pay.
 */
package com.talsaro.sdk;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talsaro.sdk.bean.ResultBean;
import com.talsaro.sdk.bean.RoleInfo;
import com.talsaro.sdk.impl.GetDataImpl;
import com.talsaro.sdk.impl.TalsaroSDKImpl;
import com.talsaro.sdk.listener.LoginResult;
import com.talsaro.sdk.listener.OnExitListener;
import com.talsaro.sdk.listener.OnLoginListener;
import com.talsaro.sdk.listener.OnPaymentListener;
import com.talsaro.sdk.listener.OnSwitchAccountListener;
import com.talsaro.sdk.listener.OnUserLogoutListener;
import com.talsaro.sdk.utils.SyLogUtil;
import com.talsaro.sdk.widget.SyProgressDialog;
import com.talsaro.sdk.widget.SyUpdateDialog;
import com.seltezo.sdk.domain.OnVerifyListener;
import com.seltezo.sdk.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SYSDKManager implements TalsaroSDKImpl {
	/**
	 * Used when the properties file or its "channel" key is missing. It is also the value that
	 * skips every backend request.
	 */
	private static final String DEFAULT_CHANNEL = "sy";
	/**
	 * Static so the anonymous tasks and getInstance share it. getInstance replaces it with each
	 * non-null context it receives.
	 */
	private static Context mContext;
	/**
	 * Stays null if the reflective load in initPlugin fails, and the forwarding methods then do
	 * nothing.
	 */
	private static TalsaroSDKImpl channel_sdk = null;
	private static SYSDKManager instance;
	/**
	 * Filled by getAppID from manifest meta-data and by initPlugin. They are sent in the backend
	 * JSON bodies as game id and prefix.
	 */
	public static String appid, gameid, channel_name;
	/**
	 * Set only after a login or account switch succeeds, and cleared by logout. pay returns at
	 * once while it is null.
	 */
	public static String username;
	/**
	 * Account of the last login, which login compares against to detect a different account. For
	 * "dyquick" it is the first three "##"-separated pieces of the username joined together.
	 */
	public static String UID;
	// 新旧API切换
	public static boolean useNewApi = true;

	/**
	 * Set by logout so that the next login success is not treated as an account change. login
	 * clears it again.
	 */
	public static boolean isLogout = false;

	/**
	 * Device ID read in init. It stays empty when the read throws SecurityException.
	 */
	public static String IMEI = "";
	/**
	 * Stored by setUserLogoutListener. login calls it when a new login reports an account
	 * different from UID.
	 */
	private OnUserLogoutListener logoutListener;

	/**
	 * Message codes for handler. SUCCESS marks the finished download and PROGRESS carries a
	 * percentage under the "pro" key.
	 */
	private final int SUCCESS = 1;
	private final int PROGRESS = 0;
	private DownloadManager downloadManager;
	private DownloadManager.Request request;
	private SyProgressDialog pDialog;
	/**
	 * Id returned by enqueue. Both the polling task and install look the download up by it.
	 */
	private long downloadId;
	private DownloadManager.Query query;
	private Timer timer;
	private TimerTask task;

	private String createRoleTime;
	private String levelUpTime;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the manager. The timer thread posts here so the dialog is only touched on that
	 * thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				pDialog.setProgress(100);
				pDialog.setInstallButtonVisible();
				break;
			case PROGRESS:
				// Percentage computed by the timer task, from 0 to 100.
				int pro = msg.getData().getInt("pro");
				pDialog.setProgress(pro);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * mContext must be stored before initPlugin, which needs it to open the assets file.
	 */
	private SYSDKManager(Context ctx) {
		mContext = ctx;

		initPlugin();
	}

	/**
	 * Reads the integer meta-data SY_APPID and SY_GAMEID and stores them as decimal strings.
	 * Bundle.getInt returns 0 for an absent key, so a missing game id becomes "0".
	 */
	private void getAppID(Context c) {
		PackageManager packageManager = c.getPackageManager();
		try {

			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					c.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				int app_id = bundle.getInt("SY_APPID");
				appid = new StringBuilder().append(app_id).toString();
				int game_id = bundle.getInt("SY_GAMEID");
				gameid = new StringBuilder().append(game_id).toString();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the single instance lazily under a class lock. A call off the main thread is only
	 * logged and still goes ahead. Each later non-null context replaces mContext, so dialogs,
	 * downloads and backend calls use the newest one.
	 */
	public static SYSDKManager getInstance(Context ctx) {
		synchronized (SYSDKManager.class) {

			SyLogUtil.i("get instance");
			if (Looper.myLooper() != Looper.getMainLooper()) {
				SyLogUtil.i("实例化失败，未在主线程调用");
			}

			if (instance == null) {
				instance = new SYSDKManager(ctx);
			}

			if (ctx != null) {
				mContext = ctx;
			}

			return instance;
		}
	}

	/**
	 * Prepares the download of url to the app's external Downloads folder as sy_game.apk, allowed
	 * over Wi-Fi only, but does not start it. The caller must enqueue request and store downloadId
	 * before the task queries it. The dialog's install button calls install.
	 */
	private void initDownloadManager(String url) {
		pDialog = new SyProgressDialog(mContext);
		pDialog.setInstallListener(new SyProgressDialog.OnInstallListener() {

			@Override
			public void onInstall() {
				install();
			}
		});
		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		request = new DownloadManager.Request(Uri.parse(url));

		// 设置允许使用的网络类型，这里只允许wifi
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		request.setMimeType("application/vnd.android.package-archive");
		request.setDestinationInExternalFilesDir(mContext,
				Environment.DIRECTORY_DOWNLOADS, "sy_game.apk");
		query = new DownloadManager.Query();

		timer = new Timer();
		// Polls once per second from the timer thread. For example, 2,500,000 of 10,000,000 bytes
		// gives 25, which is posted as PROGRESS. On STATUS_SUCCESSFUL it posts SUCCESS and cancels
		// both the task and the timer so polling stops.
		task = new TimerTask() {

			@Override
			public void run() {

				Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
				Message msg = new Message();
				Bundle bundle = new Bundle();
				if (cursor != null && cursor.moveToFirst()) {
					if (cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
						msg.what = SUCCESS;
						handler.sendMessage(msg);
						task.cancel();
						timer.cancel();
					}

					// Multiplying by 100f before dividing keeps a partial download from truncating
					// to 0.
					int pro = (int) ((100f * cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) / cursor
							.getInt(cursor
									.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))));
					bundle.putInt("pro", pro);

					Message message = handler.obtainMessage();
					message.setData(bundle);
					handler.sendMessage(message);
				}
				cursor.close();
			}
		};

		// First run with no delay, then every 1000 ms.
		timer.schedule(task, 0, 1000);

	}

	/**
	 * Reads "channel" from sysdk_config.properties in assets, falling back to "sy". It then
	 * creates the TalsaroSDK class in the sub-package named after the channel through its
	 * no-argument constructor. Any reflection failure is logged and leaves channel_sdk null.
	 */
	private void initPlugin() {
		SyLogUtil.i("SDK Plugin: initialize...");
		String channel = "";
		try {
			Properties prop = new Properties();
			InputStream in = mContext.getAssets().open(
					"sysdk_config.properties");
			prop.load(in);
			in.close();
			channel = prop.getProperty("channel", DEFAULT_CHANNEL);

		} catch (IOException e) {
			e.printStackTrace();
			SyLogUtil.w("NOT FOUND Plugin setting");
			channel = DEFAULT_CHANNEL;
		}
		String classname = "com.talsaro.sdk." + channel + ".TalsaroSDK";
		// Recorded even if loading the class then fails, so channel checks elsewhere still see the
		// configured name.
		channel_name = channel;

		SyLogUtil.i("channel:" + channel);
		SyLogUtil.i("SDK Plugin: " + classname);

		try {
			channel_sdk = (TalsaroSDKImpl) Class.forName(classname).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			SyLogUtil.e("SDK Plugin: ClassNotFoundException");
		} catch (InstantiationException e) {
			e.printStackTrace();
			SyLogUtil.e("SDK Plugin: InstantiationException");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			SyLogUtil.e("SDK Plugin: IllegalAccessException");
		}

		SyLogUtil.i("SDK Plugin: initialize... DONE! ");

	}

	/**
	 * Hands the downloaded file to whatever activity handles the APK MIME type. NEW_TASK is set
	 * because mContext need not be an Activity. It relies on the downloadId set when the download
	 * was enqueued.
	 */
	private void install() {

		Intent install = new Intent(Intent.ACTION_VIEW);
		Uri downloadUri = downloadManager.getUriForDownloadedFile(downloadId);
		install.setDataAndType(downloadUri, "application/vnd.android.package-archive");
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(install);
	}

	/**
	 * Overload that forwards with a null context and a null listener.
	 */
	public void exit() {
		if (channel_sdk != null) {
			SyLogUtil.i("exit...");
			channel_sdk.exit(null, null);
		}

	}
	@Override
	public void exit(Context context, OnExitListener listener) {
		if (channel_sdk != null) {
			SyLogUtil.i("exit...");
			channel_sdk.exit(context,listener);
		}
	}

	@Override
	public void init(final Context context) {
		SyLogUtil.i("init...");
		getAppID(context);

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			IMEI = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (DEFAULT_CHANNEL.equals(channel_name)) {
			channel_sdk.init(context);
		} else {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					JSONObject json = new JSONObject();
					try {
						json.put("game_id", gameid);
						json.put("department_mark", channel_name);
						String versionName = Utils.getAppVersionName(mContext);
						json.put("version", versionName);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					return GetDataImpl.getInstance(mContext).checkUpdate(
							"http://sdkapi.platform.example/extend/init.php",
							json.toString());

				}

				@Override
				protected void onPostExecute(String str) {
					try {
						JSONObject json = new JSONObject(str);
						// A missing status reads as 0, which takes the non-200 branch.
						int code = json.isNull("status") ? 0 : json
								.getInt("status");
						JSONObject result = json.getJSONObject("result");
						String url = result.isNull("url") ? "" : result
								.getString("url");
						if (code == 200) {
							new SyUpdateDialog(mContext,
									new SyUpdateDialog.OnConfirmListener() {

										@Override
										public void onConfirm() {
											// Order matters: initDownloadManager builds request
											// and task, enqueue supplies downloadId, and only then
											// can a poll run. task.run() performs one immediate
											// poll on this thread in addition to the timer's
											// schedule.
											initDownloadManager(url);
											downloadId = downloadManager
													.enqueue(request);
											pDialog.show();
											task.run();

										}

									}).show();
						} else {
							channel_sdk.init(mContext);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						channel_sdk.init(mContext);
					}

				}

			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		}

	}

	@Override
	public void login(Context context, boolean showLogin, final OnLoginListener listener) {
		if (channel_sdk != null) {

			SyLogUtil.i("login...");
			SyLogUtil.i(channel_sdk.toString());
			channel_sdk.login(context, showLogin,
					new OnLoginListener() {

						@Override
						public void onLoginSuccess(final LoginResult ret) {
							if (UID != null) {
								if (!isLogout) {
									SyLogUtil.i("lastUID:" + UID);
									// "dyquick" usernames are split on "##". For example,
									// "a##b##c" gives the UID "abc".
									if (channel_name.equals("dyquick")) {
										String[] userArr = ret.username
												.split("##");
										String currentUser = userArr[0]
												+ userArr[1] + userArr[2];
										if (!UID.equals(currentUser)) {
											UID = currentUser;
											SyLogUtil.i("switchUID:" + UID);
											logoutListener.onLogoutSuccess(0,
													"切换账号成功");
											SyLogUtil.i("切换账号成功");
											return;
										}
									} else {
										if (!UID.equals(ret.username)) {
											UID = ret.username;
											SyLogUtil.i("switchUID:" + UID);
											logoutListener.onLogoutSuccess(0,
													"切换账号成功");
											SyLogUtil.i("切换账号成功");
											return;
										}
									}

								} else {
									// A login right after logout is a fresh login, not a switch,
									// so the flag is used up and the normal path continues.
									isLogout = false;
								}
							}
							
							if (channel_name.equals("dyquick")) {
								String[] userArr = ret.username.split("##");
								UID = userArr[0] + userArr[1] + userArr[2];
							} else {
								UID = ret.username;
							}
							SyLogUtil.i("currentUID:" + UID);
							SyLogUtil.i("onLoginSuccess: " + ret.username);

							// On other channels the backend returns a replacement username, login
							// time and sign, which are copied into the same LoginResult.
							if (!channel_name.contentEquals("sy")) {
								// 向后台请求校验
								new AsyncTask<LoginResult, Void, String>() {
									LoginResult mRet = null;

									@Override
									protected String doInBackground(
											LoginResult... params) {
										mRet = params[0];
										JSONObject json = new JSONObject();
										try {
											json.put("username",
													URLEncoder.encode(
															mRet.username,
															"UTF-8"));
											json.put("prefix", channel_name);
											json.put("gameid", gameid);
										} catch (JSONException e) {
											e.printStackTrace();
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
										// useNewApi chooses between two login endpoints. Both
										// receive the same JSON body.
										return useNewApi ? GetDataImpl
												.getInstance(mContext)
												.login("http://newsdkapi.platform.example/juhe/login/",
														json.toString())
												: GetDataImpl.getInstance(
														mContext).login(
														"http://sdkapi.platform.example/extend/login.php",
														json.toString());
									}

									protected void onPostExecute(String str) {
										SyLogUtil.i("onPostExecute:" + str);
										// Starts at -99. A parsed reply with code 0 and a username
										// succeeds. A parsed reply with any other code becomes
										// -99. On a JSON error the code already read is kept,
										// except that 0 is turned into -99.
										int code = -99;
										String msg = "";
										try {
											JSONObject json = new JSONObject(
													str);
											code = json.isNull("code") ? -1
													: json.getInt("code");
											msg = json.getString("message");
											JSONObject data = json
													.getJSONObject("data");
											if (code == 0 && data != null
													&& !data.isNull("username")) {
												String username = data
														.getString("username");
												mRet.username = username;
												mRet.logintime = Long
														.parseLong(data
																.getString("logintime"));
												mRet.sign = data
														.getString("sign");
												// Example: "abc___12345" has "___" at index 3, so
												// the plugin receives "12345". A match at index 0,
												// or no match, sets nothing.
												int index = username
														.indexOf("___");
												if (index > 0) {
													channel_sdk.setUID(username
															.substring(index + 3));
												}
											} else {
												// 做其他情况的错误判断
												System.out.println("prefix error: "
														+ code + "  " + msg);
												code = -99;
											}
										} catch (JSONException e) {
											e.printStackTrace();
											if (code == 0) {
												code = -99;
											}
										}
										// The static username changes only after verification, so
										// pay stays refused until this point.
										if (code == 0) {
											// 后台校验成功
											username = mRet.username;
											listener.onLoginSuccess(mRet);
										} else {
											// 后台校验异常
											SyLogUtil.i("code:" + code + ","
													+ "msg:" + msg);
											listener.onLoginFailure(code, msg);
										}

									};

								}.execute(ret);
							} else {
								username = ret.username;
								listener.onLoginSuccess(ret);
							}

						}

						@Override
						public void onLoginFailure(int code, String msg) {
							// A null message is replaced with a default network-error text before
							// it reaches the caller.
							if (msg == null) {
								msg = "网络异常";
							}
							SyLogUtil.i(msg);
							listener.onLoginFailure(code, msg);
						}
					});
		}

	}

	@Override
	public void logout() {
		if (channel_sdk != null && username != null) {
			SyLogUtil.i("logout...");
			isLogout = true;
			channel_sdk.logout();
			username = null;
		}
	}

	/**
	 * This and the lifecycle callbacks below are forwarded only when the plugin loaded. Otherwise
	 * they are dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (channel_sdk != null) {
			SyLogUtil.i("onActivityResult...");
			channel_sdk.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onBackPressed() {
		if (channel_sdk != null) {
			SyLogUtil.i("onBackPressed...");
			channel_sdk.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (channel_sdk != null) {
			SyLogUtil.i("onConfigurationChanged...");
			channel_sdk.onConfigurationChanged(newConfig);
		}

	}

	@Override
	public void onCreate() {
		if (channel_sdk != null) {
			SyLogUtil.i("onCreate...");
			channel_sdk.onCreate();
		}

	}

	@Override
	public void onDestroy() {
		if (channel_sdk != null) {
			SyLogUtil.i("onDestroy...");
			channel_sdk.onDestroy();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (channel_sdk != null) {
			SyLogUtil.i("onNewIntent...");
			channel_sdk.onNewIntent(intent);
		}
	}

	@Override
	public void onPause() {
		if (channel_sdk != null) {
			SyLogUtil.i("onPause...");
			channel_sdk.onPause();
		}
	}

	@Override
	public void onRestart() {
		if (channel_sdk != null) {
			SyLogUtil.i("onRestart...");
			channel_sdk.onRestart();
		}
	}

	@Override
	public void onResume() {
		if (channel_sdk != null) {
			SyLogUtil.i("onResume...");
			channel_sdk.onResume();
		}
	}

	@Override
	public void onStart() {
		if (channel_sdk != null) {
			SyLogUtil.i("onStart...");
			channel_sdk.onStart();
		}

	}

	@Override
	public void onStop() {
		if (channel_sdk != null) {
			SyLogUtil.i("onStop...");
			channel_sdk.onStop();
		}
	}

	@Override
	public void setUID(String userID) {

	}

	@Override
	public void pay(final Context context, final String roleid,
			final String rolename, final String rolelevel,
			final String money, final String serverid,
			final String productID, final String productName,
			final String productDesc, final String extrasParams,
			final OnPaymentListener listener) {
		SyLogUtil.i("username:" + username);
		if (channel_sdk == null || username == null) {
			return;
		}
		SyLogUtil.i("pay...");
		if (!channel_name.contentEquals("sy")) {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					JSONObject json = new JSONObject();
					try {
						json.put("username",
								URLEncoder.encode(username, "UTF-8"));
						json.put("prefix", channel_name);
						json.put("gameid", gameid);
						json.put("roleid", roleid);
						json.put("rolename",
								URLEncoder.encode(rolename, "UTF-8"));
						json.put("rolelevel", rolelevel);
						json.put("serverid", serverid);
						json.put("amount", money);
						json.put("paytype", "");
						json.put("attach",
								URLEncoder.encode(extrasParams, "UTF-8"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					return GetDataImpl.getInstance(mContext).pay(
							"http://sdkapi.platform.example/extend/unifiedorder.php",
							json.toString());
				}

				protected void onPostExecute(String str) {
					SyLogUtil.i("支付后台回调返回：" + str);
					// Resolved like the login reply. Only code 0 with an orderid in data leads to
					// the plugin's pay.
					int code = -99;
					String msg = "";
					String orderid = "";
					try {
						JSONObject json = new JSONObject(str);
						code = json.isNull("code") ? -1 : json.getInt("code");
						msg = json.getString("message");
						JSONObject data = json.getJSONObject("data");
						System.out.println(data.getString("orderid"));
						if (code == 0 && data != null
								&& !data.isNull("orderid")) {
							orderid = data.getString("orderid");
						} else {
							// 做其他情况的错误判断
							System.out.println("prefix error: " + code + "  "
									+ msg);
							code = -99;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (code == 0) {
							code = -99;
						}
					}
					if (code == 0) {
						// 后台请求成功，调用sdk的支付
						channel_sdk.pay(context,roleid ,rolename ,rolelevel ,money ,serverid,productID, productName,productDesc, orderid, listener);
					} else {
						// 后台请求失败，通知开发商请求失败
						listener.onPayFailure(code, msg, money);
					}

				};

			}.execute();
		} else {
			channel_sdk.pay(context,roleid ,rolename ,rolelevel ,money ,serverid,productID, productName,productDesc, extrasParams, listener);
		}

	}

	@Override
	public void setUserLogoutListener(OnUserLogoutListener listener) {
		logoutListener = listener;
		if (channel_sdk != null) {
			SyLogUtil.i("setUserLogoutListener...");
			channel_sdk.setUserLogoutListener(listener);
		}
	}

	@Override
	public void setSwitchAccountListener(final OnSwitchAccountListener listener) {
		if (channel_sdk != null) {
			SyLogUtil.i("setSwitchAccountListener...");
			channel_sdk.setSwitchAccountListener(new OnSwitchAccountListener() {

				@Override
				public void onSuccess(final LoginResult loginresult) {
					if (!channel_name.contentEquals("sy")) {
						// 向后台请求校验
						new AsyncTask<LoginResult, Void, String>() {
							LoginResult mRet = null;

							@Override
							protected String doInBackground(
									LoginResult... params) {
								mRet = params[0];
								JSONObject json = new JSONObject();
								try {
									json.put("username",
											URLEncoder.encode(mRet.username,
													"UTF-8"));
									json.put("prefix", channel_name);
									json.put("gameid", gameid);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								return GetDataImpl.getInstance(mContext).login(
										"http://sdkapi.partner.example/complex/login.php", json.toString());
							}

							protected void onPostExecute(String str) {
								SyLogUtil.i("onPostExecute:" + str);
								int code = -99;
								String msg = "";
								try {
									JSONObject json = new JSONObject(str);
									code = json.isNull("code") ? -1 : json.getInt("code");
									msg = json.getString("message");
									JSONObject data = json.getJSONObject("data");
									if (code == 0 && data != null && !data.isNull("username")) {
										String username = data.getString("username");
										mRet.username = data.getString("username");
										mRet.logintime = Long.parseLong(data.getString("logintime"));
										mRet.sign = data.getString("sign");
										int index = username.indexOf("___");
										if (index > 0) {
											channel_sdk.setUID(username.substring(index + 3));
										}
									} else {
										// 做其他情况的错误判断
										System.out.println("prefix error: " + code
												+ "  " + msg);
										code = -99;
									}
								} catch (JSONException e) {
									e.printStackTrace();
									if (code == 0) {
										code = -99;
									}
								}
								if (code == 0) {
									// 后台校验成功
									username = mRet.username;
									listener.onSuccess(mRet);
								} else {
									// 后台校验异常
									listener.onFailure(code, msg);
								}

							};

						}.execute(loginresult);
					} else {
						username = loginresult.username;
						listener.onSuccess(loginresult);
					}

				}

				@Override
				public void onFailure(int code, String msg) {
					listener.onFailure(code, msg);
				}

				@Override
				public void onCancel() {
					listener.onCancel();
				}
			});
		}
	}
	@Override
	public void updateGameRoleData(final Context context,final RoleInfo roleInfo) {
		if (channel_sdk == null) {
			return;
		}
		SyLogUtil.i("updateGameRoleData...");

		if (!channel_name.contentEquals("sy")) {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					JSONObject json = new JSONObject();
					try {
						json.put("a",URLEncoder.encode(roleInfo.getServerID()==null?"1":roleInfo.getServerID(), "UTF-8"));
						json.put("b",URLEncoder.encode(roleInfo.getServerName()==null?"OL":roleInfo.getServerName(), "UTF-8"));
						json.put("c",URLEncoder.encode(roleInfo.getRoleName()==null?"Kirito":roleInfo.getRoleName(), "UTF-8"));
						json.put("d", URLEncoder.encode(roleInfo.getRoleID()==null?"0":roleInfo.getRoleID(), "UTF-8"));
						json.put("e",URLEncoder.encode(roleInfo.getRoleBalance()==null?"0":roleInfo.getRoleBalance(), "UTF-8"));
						json.put("f",URLEncoder.encode(roleInfo.getVipLevel()==null?"0":roleInfo.getVipLevel(), "UTF-8"));
						json.put("g",URLEncoder.encode(roleInfo.getRoleLevel()==null?"1":roleInfo.getRoleLevel(), "UTF-8"));
						json.put("h",URLEncoder.encode(roleInfo.getPartyName()==null?"SAO":roleInfo.getPartyName(), "UTF-8"));
						json.put("j", roleInfo.isCreateRole());
						json.put("k",URLEncoder.encode(username, "UTF-8"));
						json.put("l",URLEncoder.encode(gameid, "UTF-8"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					SyLogUtil.i("roleInfo:"+json.toString());
					return GetDataImpl.getInstance(context).updateRoleInfo("http://sdkapi.platform.example/roleinfo.php?type=complex", json.toString());
				}

				protected void onPostExecute(String str) {
					int code = -2;
					String msg = "";
					try {
						if (str == null) {
							// A null reply ends here without calling the plugin.
							return;
						}
						JSONObject json = new JSONObject(str);
						// A missing "a" reads as -1 and takes the path that forwards without
						// times.
						code = json.isNull("a") ? -1 : json.getInt("a");
						msg = json.isNull("b") ? "" : json.getString("b");
						SyLogUtil.i("code:"+code+", msg:"+msg);
						if (code==1) {
							SyLogUtil.i("角色上传成功");
						//请求角色的创建时间和升级时间，然后赋值给roleInfo，回调channel_sdk.updateGameRoleData。
							new AsyncTask<Void, Void, ResultBean>() {
								@Override
								protected ResultBean doInBackground(Void... params) {
									JSONObject json = new JSONObject();
									try {
										String serverName = URLEncoder.encode(roleInfo.getServerName(),"UTF-8");
										String roleID = roleInfo.getRoleID();
										json.put("gameid",gameid);
										json.put("servername", serverName);
										json.put("roleid", roleID);
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									return GetDataImpl.getInstance(context).getRoleTimeInfo("http://sdkapi.platform.example/getroleinfo.php", json.toString());
								}
		
								@SuppressLint("NewApi")
								protected void onPostExecute(ResultBean result) {
									// A null result or a non-zero code still forwards roleInfo, so
									// the plugin gets the role data even without times.
									if (result==null || result.code!=0) {
										SyLogUtil.i("请求角色时间信息失败:"+(result==null?"null":result.code+","+result.msg));
										channel_sdk.updateGameRoleData(context, roleInfo);
										return;
									}
									try {
										// Missing fields become empty strings. They are kept in
										// the fields and also set on roleInfo.
										createRoleTime = result.data.isNull("create_time")?"":result.data.getString("create_time");
										levelUpTime = result.data.isNull("now_time")?"":result.data.getString("now_time");
										SyLogUtil.i("请求角色时间信息成功"+":createRoleTime:"+createRoleTime+",levelUpTime:"+levelUpTime);
										roleInfo.setRoleCreateTime(createRoleTime);
										roleInfo.setRoleLevelUpTime(levelUpTime);
										channel_sdk.updateGameRoleData(context, roleInfo);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
		
							}.execute();
							
						} else {
							channel_sdk.updateGameRoleData(context, roleInfo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						channel_sdk.updateGameRoleData(context, roleInfo);
					}
				}
			}.execute();
		}else{
			channel_sdk.updateGameRoleData(context, roleInfo);
		}

	}
	
	@Override
	public void queryRealNameVerify(String userId, OnVerifyListener realNameVerifyListener) {
		if (channel_sdk != null) {
			SyLogUtil.i("queryRealNameVerify...");
			channel_sdk.queryRealNameVerify(userId, realNameVerifyListener);
		}
	}
	
}
