package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ingcle.yfsdk.ActivityCallbackAdapter;
import com.ingcle.yfsdk.LoginResult;
import com.ingcle.yfsdk.PayParams;
import com.ingcle.yfsdk.RoleParams;
import com.ingcle.yfsdk.YFListener;
import com.ingcle.yfsdk.YFSDK;
import com.sdk.channel_douyouba.DouyoubaGame;
import com.sdk.channel_douyouba.DouyoubaPay;

/**
 * The example game: it plays the host of the douyouba plug-in the way the framework does (creates
 * DouyoubaGame and DouyoubaPay, initialises the SDK, hands on the activity's lifecycle) and offers
 * one button per job, showing each callback's text on screen.
 */
public class MainActivity extends Activity {

	private DouyoubaGame game;
	private DouyoubaPay payment;
	private TextView output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addButton(layout, "login", new View.OnClickListener() {
			public void onClick(View v) {
				game.login(MainActivity.this, new YFListener.LoginListener() {
					public void succeed(LoginResult result) {
						show("login succeed: player " + result.getPlayerId());
					}

					public void failure(int code, String msg) {
						show("login failure: " + code + " " + msg);
					}
				});
			}
		});
		addButton(layout, "role", new View.OnClickListener() {
			public void onClick(View v) {
				RoleParams role = new RoleParams();
				role.setRoleid("1001");
				role.setRoleName("hero");
				role.setRoleLevel("10");
				role.setRoleVip("1");
				role.setServerId("1");
				role.setServerName("server 1");
				role.setDataType(2);
				role.setRoleCreateTime(System.currentTimeMillis() / 1000);
				game.gameDataUpload(MainActivity.this, 0, role, new YFListener.Listener() {
					public void succeed(String msg) {
						show("role report: " + msg);
					}
				});
			}
		});
		addButton(layout, "pay", new View.OnClickListener() {
			public void onClick(View v) {
				PayParams order = new PayParams();
				order.setCpOrderId("cp" + System.currentTimeMillis());
				order.setPrice(6);
				order.setProductId("60");
				order.setProductName("60 gold");
				order.setProductdesc("60 gold");
				order.setRoleId("1001");
				order.setRoleName("hero");
				order.setRoleLevel("10");
				order.setVipLevel("1");
				order.setServerId("1");
				order.setServerName("server 1");
				payment.pay(MainActivity.this, order, new YFListener.PayListener() {
					public void succeed(String msg) {
						show("pay succeed: " + msg);
					}

					public void failure(int code, String msg) {
						show("pay failure: " + code + " " + msg);
					}
				});
			}
		});
		addButton(layout, "logout", new View.OnClickListener() {
			public void onClick(View v) {
				game.logout(MainActivity.this, new YFListener.CommonListener() {
					public void callback() {
						show("logout done");
					}
				});
			}
		});
		addButton(layout, "exit", new View.OnClickListener() {
			public void onClick(View v) {
				game.exitGame(MainActivity.this, new YFListener.CommonListener() {
					public void callback() {
						show("exit game");
						finish();
					}
				});
			}
		});
		output = new TextView(this);
		layout.addView(output);
		setContentView(layout);

		game = new DouyoubaGame(this);
		payment = new DouyoubaPay(this);
		YFSDK.getInstance(this).setLogoutListener(new YFListener.CommonListener() {
			public void callback() {
				show("channel logout");
			}
		});
		game.initSdk(this, new YFListener() {
			public void initCallback(String msg) {
				show("init: " + msg);
			}

			public void exitGameCallback() {
				show("exit cancelled");
			}
		});
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setTag(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	/** Shows a callback's text under the buttons, and in the log. */
	void show(String text) {
		output.append(text + "\n");
		System.out.println("[game] " + text);
	}

	private ActivityCallbackAdapter callback() {
		return YFSDK.getInstance(this).getActivityCallback();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (callback() != null) callback().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (callback() != null) callback().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (callback() != null) callback().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (callback() != null) callback().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (callback() != null) callback().onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (callback() != null) callback().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (callback() != null) callback().onBackPressed();
		else super.onBackPressed();
	}
}
