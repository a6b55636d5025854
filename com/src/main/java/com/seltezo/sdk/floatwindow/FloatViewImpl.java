/*
 * Shows a draggable overlay button in a system window that snaps to the left or right screen edge
 * and expands into a menu of shortcuts. getInstance builds one shared instance whose constructor
 * inflates the layout, adds it through the WindowManager, wires its views in init() and starts a
 * 4-second collapse timer. Touch handlers move the window, and the handler collapses the menu and
 * restores the edge icon when the timer fires. Menu clicks hide the overlay and open
 * FloatWebActivity with a signed URL from url(), or show a logout dialog that calls the server in
 * the background. The window, layout, position and side are static, so removeFloat followed by
 * getInstance rebuilds the view at its last position.
 */
package com.seltezo.sdk.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsaro.sdk.utils.SyLogUtil;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.domain.OnUserOutListener;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.DialogUtil.logoutListener;
import com.seltezo.sdk.util.DimensionUtil;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MResource;
import com.seltezo.sdk.util.Md5Util;

import org.json.JSONObject;

public class FloatViewImpl {

	protected static final String TAG = "FloatActivity";
	private static WindowManager mWindowManager;

	/**
	 * Static and created only once, so the x/y offsets of the last drag or snap survive
	 * removeFloat and are reused when a new instance is built.
	 */
	private static WindowManager.LayoutParams wmParams;
	private int mWidth;
	private int mHeight;
	/**
	 * Status bar height in pixels from getStatusHeight, or -1 if it could not be read; only half
	 * of it is used in the drag math.
	 */
	private int mStatusHeight;

	private ImageView mFloatView;
	private static   RelativeLayout mFloatLayout;
	private RelativeLayout.LayoutParams params;
	
	private LayoutInflater inflater;
	private LinearLayout item_lay;
	private LinearLayout r_item_lay;
	
	//draw the pic of id
	private ImageView float_item_id;
	private ImageView r_float_item_id;
	//draw the bg of gift
	private ImageView iv_gift;
	private ImageView r_iv_gift;
	/**
	 * True while one of the two menus is shown; the click on the button toggles it, and a collapse
	 * by timer, outside touch or click clears it.
	 */
	private boolean isItemLayVisible = false;
	
	//show float
	public static void ShowFloat(){
		mFloatLayout.setVisibility(View.VISIBLE);
	}
	
	
	
	private LinearLayout float_item_user_lay,float_item_gift_lay,float_item_server_lay,
		float_item_bbs_lay, float_item_user_out;
	private LinearLayout r_float_item_user_lay,r_float_item_gift_lay,r_float_item_server_lay,
	r_float_item_bbs_lay, r_float_item_user_out;

	private Context mContext;
	
	/**
	 * Which edge the button sits on, "right" or "left"; set on ACTION_UP and read to choose the
	 * menu and the edge icon.
	 */
	private static String floadPosition = "right";
	private boolean isShow = false;
	private boolean isExist = false;

	private static FloatViewImpl instance = null;

	/**
	 * Read only in init(), so changing it affects an overlay built after the change, not the one
	 * already shown.
	 */
	public static boolean float_logout_visible = false;
	
	
	/**
	 * The application context is kept, so the overlay and the pages it starts do not hold the
	 * caller's context.
	 */
	private FloatViewImpl(Context cx){

		init(cx.getApplicationContext());
	}

	/**
	 * Must run after mContext is set; it adds the layout to the window before init() looks up the
	 * child views, then starts the collapse timer.
	 */
	private void createFloatView() {
		if (wmParams == null) {
			wmParams = new WindowManager.LayoutParams();
			wmParams.x = 0;
			wmParams.y = 0;
		}

		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Log.i(TAG, "mWindowManager--->" + mWindowManager);

		// A phone-level overlay drawn above other apps; not focusable, so the app below keeps key
		// input, and watching outside touches lets the layout get ACTION_OUTSIDE.
		wmParams.type = LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		
		// With RIGHT gravity, x is the distance from the right edge and y the offset from the
		// vertical centre, which the drag and snap math relies on.
		wmParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

		mWidth = DimensionUtil.getWidth(mContext);
		mHeight = DimensionUtil.getHeight(mContext);
		
		mStatusHeight = getStatusHeight(mContext);
		SyLogUtil.i("X:" + wmParams.x + ", Y:" + wmParams.y);

		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFloatLayout = (RelativeLayout) inflater .inflate(MResource.getIdByName(mContext, "layout", "sysdk_float_layout"), null);
		
		mFloatLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch anywhere outside the overlay closes both menus and restarts the timer;
				// returning false does not consume the event.
				if(MotionEvent.ACTION_OUTSIDE == event.getAction()){
					 r_item_lay.setVisibility(View.GONE);
					 item_lay.setVisibility(View.GONE);
					 isItemLayVisible = false;
					 resetTime();
				}
				return false;
			}
		});
		mWindowManager.addView(mFloatLayout, wmParams);
		
		init();
		resetTime();
	}

	protected void init(Context context) {
		this.mContext = context;
		createFloatView();
	}
	
	private final int MOBILE_QUERY = 0x01;
	private static Context callerContext;


	/**
	 * The same instance is returned on each call; callerContext is replaced every time, so the
	 * logout dialog uses the most recent caller's context.
	 */
	public static FloatViewImpl getInstance(Context cx) {
		synchronized (FloatViewImpl.class) {
			if (instance == null) {
				instance = new FloatViewImpl(cx);
			}
			callerContext = cx;
			return instance;
		}
	}
	
	/**
	 * Created with the instance, on the thread that calls getInstance; message 1 is the collapse
	 * timer sent by resetTime.
	 */
	private  Handler hendler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(mWindowManager != null && mFloatLayout != null){
					item_lay.setVisibility(View.GONE);
					r_item_lay.setVisibility(View.GONE);
					isItemLayVisible = false;
					// The edge icon follows the side the button is on, with a variant chosen when
					// YTAppService.isCanGetGift is set.
					if(floadPosition.equals("right")){
						if(YTAppService.isCanGetGift){
							mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_fload_right_red"));
						}else{
							mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_fload_right"));
						}
					}else{
						if(YTAppService.isCanGetGift){
							mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_fload_left_red"));
						}else{
							mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_fload_left"));
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * remove the float view.
	 */
	
	public static void removeFloat() {
		// On API levels above KITKAT_WATCH the layout is removed directly; on older ones its
		// children are removed first. Clearing instance lets the next getInstance build a new
		// overlay.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			mWindowManager.removeView(mFloatLayout);
		}else
		{
			mFloatLayout.removeAllViews();
			mWindowManager.removeView(mFloatLayout);
		}
		mFloatLayout = null;
		instance = null;
	}
	
	/**
	 * Drops any pending collapse and schedules a new one 4000 ms later, so each touch gives the
	 * user another 4 seconds before the menu closes.
	 */
	private void resetTime(){
		hendler.removeMessages(1);
		Message msg = hendler.obtainMessage();
		msg.what = 1;
		hendler.sendMessageDelayed(msg, 4000);
	}
	

	/**
	 * Reads status_bar_height from the internal resource class by reflection; any failure is
	 * printed and -1 is returned. In the drag math, -1 / 2 gives 0 in integer division, so a
	 * failed read adds no offset.
	 */
	public int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			Class clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int resourceId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(resourceId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	private OnClickListener onclick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Tapping the button toggles the menu: the right-edge button opens item_lay and the
			// left-edge one opens r_item_lay. The gift icons are refreshed on every tap.
			if(v.getId() == mFloatView.getId()){
				if(isItemLayVisible){
					item_lay.setVisibility(View.GONE);
					r_item_lay.setVisibility(View.GONE);
					isItemLayVisible = false;
				}else{
					if(floadPosition.equals("right")){
						item_lay.setVisibility(View.VISIBLE);
					}else{
						r_item_lay.setVisibility(View.VISIBLE);
					}
					isItemLayVisible = true;
				}
				if(YTAppService.isCanGetGift){
					iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg_red"));
					r_iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg_red"));
				}else{
					iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg"));
					r_iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg"));
				}
			}else 
				if(v.getId() == float_item_id.getId() || v.getId() == r_float_item_id.getId()){
				item_lay.setVisibility(View.GONE);
				r_item_lay.setVisibility(View.GONE);
			}else 
				if(v.getId() == float_item_user_lay.getId() || v.getId() == r_float_item_user_lay.getId()){
				hidFloat();
				web("用户中心", url("http://api.vendor.example/cysdkfloat/user.php"));
				
			}else 
				if(v.getId() == float_item_gift_lay.getId() || v.getId() == r_float_item_gift_lay.getId()){
				hidFloat();
				web("福利中心", url("http://api.vendor.example/cysdkfloat/giftList.php"));
				
			}else 
				if(v.getId() == float_item_server_lay.getId() || v.getId() == r_float_item_server_lay.getId()){
					hidFloat();
					// This page is opened without url(), so it gets no user or sign parameters.
					web("客服中心", "http://api.vendor.example/cysdkfloat/kefu.php");
				
			}else
				if(v.getId() == float_item_bbs_lay.getId() || v.getId() == r_float_item_bbs_lay.getId()){
					hidFloat();
					web("论坛", url("http://forum.vendor.example/forum.php"));
			}else
				if(v.getId() == float_item_user_out.getId() || v.getId() == r_float_item_user_out.getId()){
					hidFloat();
						// The listener passed here handles the dialog's actions; dismiss shows the
						// overlay again because it was hidden just before.
						DialogUtil.logoutDialog(callerContext, new logoutListener() {
						
						public void logout() {
							// isLogouting blocks a second request while one is running and is
							// cleared in onPostExecute whatever the result.
							if(YTAppService.userinfo != null && !isLogouting){
								isLogouting = true;
								new AsyncTask<Void, Void, Void>() {

									ResultCode resultcode = new ResultCode();

									@Override
									protected Void doInBackground(Void... params) {
										// Runs off the main thread; the server reply code decides
										// success in onPostExecute, which runs on the main thread.
										JSONObject object = YTAppService.userinfo.outInfoToJson();
										resultcode = GetDataImpl.getInstance(mContext).loginOut(object.toString());
										return null;
									}

									@Override
									protected void onPostExecute(Void result) {
										super.onPostExecute(result);
										isLogouting = false;
										// Only code 1 counts as success: the login state is
										// cleared, the overlay is removed and the listener gets 1.
										// Any other code leaves the state as it was and reports
										// -1.
										if (resultcode.code == 1) {
											YTAppService.isLogin = false;
											YTAppService.userinfo = null;
											removeFloat();
											if( null != userOutListener ){
												userOutListener.useroutSuccess(1, "用户退出登录成功");
											}
										} else {
											if( null != userOutListener ){
												userOutListener.useroutFail(-1, "用户退出登录失败");
											}
										}
									}
								}.execute();
							}
							
						}
						
						public void gift() {
							hidFloat();
							web("福利中心", url("http://api.vendor.example/cysdkfloat/giftList.php"));
						}
						
						public void dismiss() {
							ShowFloat();
						}
						
						public void bbs() {
							hidFloat();
							web("论坛", url("http://forum.vendor.example/forum.php"));
						}
					});
			}
			
			
		}
	};

	public static  OnUserOutListener userOutListener;
	private boolean isLogouting = false;
	/**
	 * Appends gameid, username, logintime in seconds and an MD5 sign of the username, app key and
	 * logintime. For example, millis "1234567890123" drops its last three digits to give logintime
	 * "1234567890". It reads YTAppService.userinfo, so a user must be logged in.
	 */
	public String url(String url){
		String currentTime = String.valueOf(System.currentTimeMillis()) ;
		String logintime = currentTime.substring(0, currentTime.length()-3);//10位时间戳
		String sign = "username=" + YTAppService.userinfo.username + "&" +"appkey=APP_KEY_PLACEHOLDER" + "&" + "logintime=" + logintime;
		sign = Md5Util.md5(sign);
		String params = "?gameid=" + YTAppService.gameid
				        + "&username=" + YTAppService.userinfo.username
						+ "&logintime="+ logintime
						+"&sign="+ sign;
		return url + params;
	}
	
	

	private int density = 0;
	/**
	 * Starts the page with NEW_TASK because mContext is the application context, not an activity.
	 */
	public void web(String title,String url){
		Intent intent = new Intent(mContext,FloatWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
			
	}
	boolean isOne = true;
	/**
	 * Looks up every child of the inflated layout, sets the gift icons and logout rows, and
	 * attaches the touch and click listeners.
	 */
	private void init() {
		
		mFloatView = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "iv_float"));
		params = (RelativeLayout.LayoutParams) mFloatView.getLayoutParams();
		item_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "item_lay"));
		r_item_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_item_lay"));
		float_item_id = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_id"));
		r_float_item_id = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_float_item_id"));
		iv_gift = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "iv_gift"));
		r_iv_gift = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_iv_gift"));
		if(YTAppService.isCanGetGift){
			iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg_red"));
			r_iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg_red"));
		}else{
			iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg"));
			r_iv_gift.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_float_gift_bg"));
		}
		float_item_user_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_user_lay"));
		float_item_gift_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_gift_lay"));
		float_item_server_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_server_lay"));
		float_item_bbs_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_bbs_lay"));
		float_item_user_out = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_user_out"));
		float_item_user_out.setVisibility(float_logout_visible ? View.VISIBLE : View.GONE);
		r_float_item_user_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_float_item_user_lay"));
		r_float_item_gift_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_float_item_gift_lay"));
		r_float_item_server_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_float_item_server_lay"));
		r_float_item_bbs_lay = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_float_item_bbs_lay"));
		r_float_item_user_out = (LinearLayout) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "r_float_item_user_out"));
		r_float_item_user_out.setVisibility(float_logout_visible ? View.VISIBLE : View.GONE);
		
		
		// Measures with UNSPECIFIED sizes so getMeasuredWidth and getMeasuredHeight are valid
		// before the first layout pass; the drag and snap math uses them.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
        mFloatLayout.measure(w, h);  
		
		
		
		// 触摸监听器
		mFloatView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				// While the finger is down the pending collapse is cancelled and the plain icon
				// shown; ACTION_UP starts the timer again.
				case MotionEvent.ACTION_DOWN:
					hendler.post(new Runnable() {
						
						@Override
						public void run() {
							hendler.removeMessages(1);
							mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "sysdk_fload"));
						}
					});
					break;

				case MotionEvent.ACTION_MOVE:
						wmParams.alpha = 10f;

					// Centres the button under the finger. For example, with mWidth 1080, rawX 300
					// and a measured width of 100, x = 1080 - 300 - 50 = 730 from the right edge.
					// y is the same in reverse, from the centre of the screen.
					wmParams.x = mWidth - (int)event.getRawX()
								- mFloatView.getMeasuredWidth() / 2;
						wmParams.y = (int) event.getRawY() + mStatusHeight / 2
								- mHeight / 2
								- mFloatView.getMeasuredHeight() / 2;
						System.out.println("wmParams.x"+wmParams.x);
						
						mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					break;

				case MotionEvent.ACTION_UP:
					item_lay.setVisibility(View.GONE);
					r_item_lay.setVisibility(View.GONE);
					int rawX = (int) event.getRawX();
					int widthBy2 = mFloatView.getMeasuredWidth() / 2;
					// Snaps to the nearer edge by the button's centre. For example, with rawX 300
					// and a half width of 50, 350 < 540 on a 1080-wide screen, so x becomes 1080
					// (left edge) and the side becomes "left".
					if (rawX + widthBy2 < mWidth / 2) {
						wmParams.x = mWidth;
						floadPosition = "left";
					} else {
						wmParams.x = 0;
						floadPosition = "right";
					}

					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					resetTime();
					break;
				}
				// Returning false lets the click listener still get taps, so a short tap opens the
				// menu while a drag also moves the window.
				return false;
			}
		});

		mFloatView.setOnClickListener(onclick);
		float_item_id.setOnClickListener(onclick);
		float_item_gift_lay.setOnClickListener(onclick);
		float_item_server_lay.setOnClickListener(onclick);
		float_item_bbs_lay.setOnClickListener(onclick);
		float_item_user_lay.setOnClickListener(onclick);
		float_item_user_out.setOnClickListener(onclick);
		r_float_item_id.setOnClickListener(onclick);
		r_float_item_gift_lay.setOnClickListener(onclick);
		r_float_item_server_lay.setOnClickListener(onclick);
		r_float_item_bbs_lay.setOnClickListener(onclick);
		r_float_item_user_lay.setOnClickListener(onclick);
		r_float_item_user_out.setOnClickListener(onclick);
	} 
	/**
	 * Only hides the layout; the window stays added, and ShowFloat makes it visible again.
	 */
	public static void hidFloat() {
		mFloatLayout.setVisibility(View.GONE);		
	}
}
