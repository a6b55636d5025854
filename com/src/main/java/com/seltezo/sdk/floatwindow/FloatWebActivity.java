package com.seltezo.sdk.floatwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seltezo.sdk.util.MResource;
import com.seltezo.sdk.util.MgLog;

/**
 * The page of a float window item (user center, gifts, service, forum): extras "url" and
 * "title". The float window hid itself to open it and shows again when it closes.
 */
public class FloatWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "sysdk_float_web"));
		((TextView) findViewById(MResource.getIdByName(this, "id", "tv_charge_title"))).setText(getIntent().getStringExtra("title"));
		findViewById(MResource.getIdByName(this, "id", "iv_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView wv = (WebView) findViewById(MResource.getIdByName(this, "id", "wv_content"));
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			FloatViewImpl.ShowFloat();
		} catch (NullPointerException e) {
			MgLog.msg("悬浮窗已移除");
		}
	}
}
