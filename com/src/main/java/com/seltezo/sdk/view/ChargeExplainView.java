package com.seltezo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.util.MResource;

/**
 * 充值说明: the platform coin rate and the server's notice (getKefu.php).
 */
public class ChargeExplainView extends BaseView {
	private View iv_back;

	public ChargeExplainView(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(MResource.getIdByName(context, "layout", "sysdk_ttw_charge_explain"), null);
		iv_back = content_view.findViewById(MResource.getIdByName(context, "id", "iv_back"));
		String explain = "1元 = " + YTAppService.ttbrate + "平台币";
		if (!TextUtils.isEmpty(YTAppService.notice)) {
			explain += "\n" + YTAppService.notice;
		}
		((TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_explain"))).setText(explain);
	}


	public void setBackOnclik(View.OnClickListener onClickListener) {
		iv_back.setOnClickListener(onClickListener);
	}

	@Override
	public void onClick(View v) {
	}
}
