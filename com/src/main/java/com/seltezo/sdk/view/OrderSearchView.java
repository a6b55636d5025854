package com.seltezo.sdk.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MResource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录: the user's orders from payRecords_page.php (a appid, c gameid, b user name, d page 1),
 * whose reply holds in data the orders with orderid, money and status, one line each.
 */
public class OrderSearchView extends BaseView {
	private Context context;
	private View iv_back;
	private ListView lv_order;
	private TextView tv_empty;

	public OrderSearchView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		content_view = inflater.inflate(MResource.getIdByName(context, "layout", "sysdk_ttw_order_search"), null);
		iv_back = content_view.findViewById(MResource.getIdByName(context, "id", "iv_back"));
		lv_order = (ListView) content_view.findViewById(MResource.getIdByName(context, "id", "lv_order"));
		tv_empty = (TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_empty"));
		lv_order.setEmptyView(tv_empty);
		new AsyncTask<Void, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(Void... params) {
				List<String> orders = new ArrayList<String>();
				String username = YTAppService.userinfo == null ? "" : YTAppService.userinfo.username;
				String response = GetDataImpl.getInstance(OrderSearchView.this.context)
						.searchOrderByUsername(YTAppService.appid, YTAppService.gameid, username, 1);
				try {
					JSONArray data = new JSONObject(response).getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject order = data.getJSONObject(i);
						orders.add(order.optString("orderid") + "  " + order.optString("money") + "元  " + order.optString("status"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return orders;
			}

			@Override
			protected void onPostExecute(List<String> orders) {
				lv_order.setAdapter(new ArrayAdapter<String>(OrderSearchView.this.context, android.R.layout.simple_list_item_1, orders));
			}
		}.execute();
	}


	public void setBackOnlist(View.OnClickListener onClickListener) {
		iv_back.setOnClickListener(onClickListener);
	}

	@Override
	public void onClick(View v) {
	}
}
