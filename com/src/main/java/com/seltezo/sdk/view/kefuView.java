package com.seltezo.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.util.MResource;

/**
 * 联系客服: the service phone and QQ that YTAppService fetched (getKefu.php).
 */
public class kefuView extends BaseView {
	private View iv_back;

	public kefuView(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(MResource.getIdByName(context, "layout", "sysdk_ttw_kefu"), null);
		iv_back = content_view.findViewById(MResource.getIdByName(context, "id", "iv_back"));
		((TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_kefu_tel")))
				.setText("客服电话：" + (YTAppService.service_tel == null ? "" : YTAppService.service_tel));
		((TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_kefu_qq")))
				.setText("客服QQ：" + (YTAppService.service_qq == null ? "" : YTAppService.service_qq));
	}


	public void setBackOnclik(View.OnClickListener onClickListener) {
		iv_back.setOnClickListener(onClickListener);
	}

	@Override
	public void onClick(View v) {
	}
}
