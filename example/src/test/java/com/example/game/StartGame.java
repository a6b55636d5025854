package com.example.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seltezo.sdk.YTAppService;
import com.yaoyue.release.YYReleaseSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * Starts the example game under Robolectric from its launcher activity, with the stand-in server
 * running, and plays a user's steps (see README, "Start"): the game's buttons to tap and what to
 * type or tap on the SDK's own screens. Prints each callback, the texts of each screen and dialog it
 * passes, and each toast.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	private final String account = System.getProperty("account", "player01");
	private final String password = System.getProperty("password", "secret01");
	private final boolean register = Boolean.parseBoolean(System.getProperty("register", "true"));
	private final String payType = System.getProperty("paytype", "alipay");
	private final List<Activity> screens = new ArrayList<Activity>();
	private Dialog lastDialog;
	private int toasts;

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the account the user signs in with on a channel SDK's own login
		YYReleaseSDK.setAccount(account);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
		settle();
		MainActivity game = (MainActivity) top();
		for (String step : System.getProperty("steps", "login,role,pay,logout").split(",")) {
			step = step.trim();
			System.out.println("== step: " + step);
			if (top() != game) {
				System.out.println("(the game is not in front; " + top().getClass().getSimpleName() + " is)");
				break;
			}
			View button = game.getWindow().getDecorView().findViewWithTag(step);
			if (button == null) {
				System.out.println("(no button " + step + ")");
				continue;
			}
			button.performClick();
			settle();
			playSdkScreens();
		}
		System.out.println("== game screen");
		printTexts(game);
		assertTrue(screens.contains(game));
	}

	/** Acts on the SDK screens in front of the game, as the user's arguments say. */
	private void playSdkScreens() throws Exception {
		for (int guard = 0; guard < 10 && !(top() instanceof MainActivity); guard++) {
			Activity screen = top();
			String name = screen.getClass().getSimpleName();
			if (name.equals("LoginActivity")) {
				if (register) {
					tap(screen, "tv_register");
					type(screen, "et_code", account);
					type(screen, "et_pwd", password);
					tap(screen, "btn_game_in");
				} else {
					type(screen, "et_username", account);
					type(screen, "et_pwd", password);
					tap(screen, "btn_login");
				}
			} else if (name.equals("ChargeActivity")) {
				GridView grid = (GridView) find(screen, "gv_pay_sort");
				for (int i = 0; i < grid.getCount(); i++) {
					if (payType.equals(YTAppService.channels.get(i).type)) {
						grid.performItemClick(grid.getChildAt(i), i, i);
					}
				}
				tap(screen, "btn_goto_pay");
			} else if (name.equals("AlipayActivity")) {
				tap(screen, "iv_back");
			} else {
				screen.onBackPressed();
			}
			settle();
			if (top() == screen && !screen.isFinishing()) {
				System.out.println("(" + name + " stays open; leaving it with back)");
				screen.onBackPressed();
				settle();
			}
		}
	}

	/** Runs the main looper and the background work until nothing new happens for a while. */
	private void settle() throws Exception {
		for (int quiet = 0, round = 0; quiet < 20 && round < 400; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				open(Robolectric.buildActivity(type, next).setup().get());
				quiet = 0;
			} else if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
				lastDialog = dialog;
				System.out.println("-- dialog");
				printView(dialog.getWindow().getDecorView());
				quiet = 0;
			} else if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("-- toast " + ShadowToast.getTextOfLatestToast());
				quiet = 0;
			} else {
				finishClosed();
				quiet++;
				Thread.sleep(50);
			}
		}
	}

	private void open(Activity activity) {
		screens.add(activity);
		System.out.println("-- screen " + activity.getClass().getName());
		printTexts(activity);
	}

	/** Drops finished screens, handing a result back to the screen that asked for it. */
	private void finishClosed() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity a = screens.get(i);
			if (a.isFinishing()) {
				screens.remove(i);
				if (i > 0 && shadowOf(a).getResultIntent() != null) {
					shadowOf(screens.get(i - 1)).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				}
			}
		}
	}

	private Activity top() {
		finishClosed();
		return screens.get(screens.size() - 1);
	}

	private View find(Activity screen, String id) {
		return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
	}

	private void type(Activity screen, String id, String text) {
		System.out.println("   type " + id + ": " + text);
		((EditText) find(screen, id)).setText(text);
	}

	private void tap(Activity screen, String id) throws Exception {
		System.out.println("   tap " + id);
		find(screen, id).performClick();
		settle();
	}

	private void printTexts(Activity activity) {
		printView(activity.getWindow().getDecorView());
	}

	private void printView(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   | " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printView(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
