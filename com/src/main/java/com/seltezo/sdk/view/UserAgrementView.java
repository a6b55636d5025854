/*
 * Shows the user agreement page in a WebView, with the title set and the in-game icon hidden. A
 * WebViewClient shows a loading dialog when a page starts and dismisses it when loading finishes.
 * The host supplies the back action through setBackOnclik.
 */
package com.seltezo.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.MResource;

public class UserAgrementView extends BaseView{
	public Context acontext;
	private WebView wv_content;
	private TextView tv_charge_title;
	private ImageView iv_back,iv_ingame;

	public UserAgrementView(Context context){
		this.acontext = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(MResource.getIdByName(context, "layout", "sysdk_ttw_user_agreement"), null);
		tv_charge_title = (TextView)content_view.findViewById(MResource.getIdByName(context, "id", "tv_charge_title"));
		iv_back = (ImageView)content_view.findViewById(MResource.getIdByName(context, "id", "iv_back"));
		iv_ingame = (ImageView)content_view.findViewById(MResource.getIdByName(context, "id", "iv_ingame"));
		wv_content = (WebView)content_view.findViewById(MResource.getIdByName(context, "id", "wv_content"));
		tv_charge_title.setText("用户协议");
		iv_ingame.setVisibility(View.GONE);
		wv_content.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					// Any exception from dismissing is caught and printed, so page completion
					// never crashes the view.
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The isShowing check stops a second dialog from stacking when several loads
				// start, for example on redirects.
				if (!DialogUtil.isShowing()) {
					DialogUtil.showDialog(acontext, "正在加载...");
				}
			}
		});
		// Loading starts in the constructor, so the dialog can appear before this view is
		// attached.
		wv_content.loadUrl("http://sdkapi.example/xieyi.html");
	}

	@Override
	public View getContentView() {
		return content_view;
	}

	/**
	 * Back is the only active control; the host decides what it does.
	 */
	public void setBackOnclik(View.OnClickListener onClickListener) {
		iv_back.setOnClickListener(onClickListener);
	}

	@Override
	public void onClick(View v) {

	}

}
