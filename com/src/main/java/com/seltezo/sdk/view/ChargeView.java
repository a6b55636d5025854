/*
 * Builds the top-up screen from one of two layouts, shows the user name and the amount due, and
 * lists the payment channels from YTAppService.channels in a grid. The constructor reads the saved
 * coin count and the "money" intent extra, then calls updateMoneyViwe and refreshPTB, so tv_money
 * must already be bound at that point. refreshPTB fetches the coin balance in the background,
 * stores it in YTAppService.ptb and redraws the amount. The grid adapter marks the row whose type
 * equals checkpay and, while drawing it, sets the shared ChargeActivity.PAY flags that record the
 * chosen method. The host passes one click listener to setBackOnlist for the close, in-game and
 * pay buttons.
 */
package com.seltezo.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.sdk.utils.SyLogUtil;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.domain.ChannelMessage;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.ui.ChargeActivity;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeView extends BaseView {
    private LinearLayout ll_charge;
    private GridView gv_pay_sort;
    private ImageView iv_close;
    private ImageView iv_ingame;
    private Button btn_goto_pay;

    /**
     * Amount to charge, read from the activity's "money" intent extra; it is 0 when the extra is
     * absent.
     */
    private int channelmoney = 0;
    private TextView tv_money;
    private TextView tv_username;
    private GV_Adapter gv_adapter;
    /**
     * Time of the last balance refresh that got a non-null response; it starts at 0, so the first
     * refresh is never throttled.
     */
    private long lasttime;

    private boolean isDiscount;
    private TextView tv_discountedPrice;

    private Context ctx;
    /**
     * Selected channel type; a row is marked as selected only while its type equals this value.
     */
    public String checkpay = "wxpay";//默认微信支付
    public double remainMoney = 0;   //余额
    /**
     * Number of platform coins the user chose to spend, kept in the "useCoinConfig" preferences
     * under "useDycoin".
     */
    public int useDycoin;           //使用点豆的数量
    public static boolean ischarge = false;

    private Activity activity;    //Activity实例
    private InputMethodManager im;//输入法管理器
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Counts refresh attempts blocked by the throttle; only the first blocked attempt shows the
     * toast.
     */
    private int count = 1;

    public ChargeView(FragmentActivity activity,Boolean isSingleLayout) {
        this.im = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.activity = activity;
        this.ctx = activity.getApplicationContext();
        sp = ctx.getSharedPreferences("useCoinConfig", Activity.MODE_PRIVATE);
        editor = sp.edit();
        useDycoin = sp.getInt("useDycoin", 0);
        SyLogUtil.i("useDycoin:" + useDycoin);
        this.channelmoney = this.activity.getIntent().getIntExtra("money", 0);
        inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        //添加库自身部局
        if (isSingleLayout) {
            // The two layouts must both provide every ID looked up below, because the lookups do
            // not check which layout was inflated.
            content_view = inflater.inflate(MResource.getIdByName(ctx, "layout", "sysdk_sdk_charge_one"), null);
        } else {
            content_view = inflater.inflate(MResource.getIdByName(ctx, "layout", "sysdk_sdk_charge_two"), null);
        }
        ll_charge = (LinearLayout) content_view.findViewById(MResource.getIdByName(ctx, "id", "ll_charge"));
        gv_pay_sort = (GridView) content_view.findViewById(MResource.getIdByName(ctx, "id", "gv_pay_sort"));
        iv_close = (ImageView) content_view.findViewById(MResource.getIdByName(ctx, "id", "iv_close"));
        iv_ingame = (ImageView) content_view.findViewById(MResource.getIdByName(ctx, "id", "iv_ingame"));
        btn_goto_pay = (Button) content_view.findViewById(MResource.getIdByName(ctx, "id", "btn_goto_pay"));
        tv_money = (TextView) content_view.findViewById(MResource.getIdByName(ctx, "id", "tv_money"));
        tv_username = (TextView) content_view.findViewById(MResource.getIdByName(ctx, "id", "tv_username"));
        tv_username.setText(YTAppService.userinfo.username);
        //优惠后的价格
        tv_discountedPrice = (TextView)content_view.findViewById(MResource.getIdByName(ctx, "id", "tv_discounted_price_chargeview"));
        updateMoneyViwe();
        refreshPTB(true);
        gv_adapter = new GV_Adapter();
        gv_pay_sort.setAdapter(gv_adapter);
        gv_pay_sort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking only changes checkpay; notifyDataSetChanged redraws the rows, and
                // getView then moves the check mark and updates the PAY flags.
                checkpay = YTAppService.channels.get(position).type;
                gv_adapter.notifyDataSetChanged();
            }
        });
    }

    private void saveUseCoinConfig() {
        editor.putInt("useDycoin", useDycoin);
        // commit writes synchronously, so the saved value is on disk before the caller continues.
        editor.commit();
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Refreshes the balance at most once per 3000 ms after the last answered request; calls inside
     * that window only increase count. isInit suppresses the result toast during construction.
     */
    public void refreshPTB(final boolean isInit) {
        if (System.currentTimeMillis() - lasttime <= 3000) {
            if (count == 1) {
                Toast.makeText(ctx, "您点击频率太快，请休息几秒钟", Toast.LENGTH_SHORT).show();
            }
            count++;
        } else {
            new AsyncTask<Void, Void, ResultCode>() {

                @Override
                protected ResultCode doInBackground(Void... params) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("a", YTAppService.appid);
                        // The request body is {"a": appid, "b": username}, so
                        // YTAppService.userinfo must be set before the view is built.
                        jsonObject.put("b", YTAppService.userinfo.username);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return GetDataImpl.getInstance(ctx).getTTBTwo(jsonObject.toString());
                }

                @Override
                protected void onPostExecute(ResultCode result) {
                    if (result != null) {
                        String msg = "";
                        if (result.code == 1) {
                            try {
                                // If result.data does not parse, the exception is caught, ptb
                                // keeps its previous value and msg stays "", so an empty toast is
                                // shown.
                                YTAppService.ptb = Double.parseDouble(result.data);
                                msg = "余额刷新成功！";
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (result.code == -2) {
                            YTAppService.ptb = 0;
                            msg = "余额刷新成功！";
                        } else {
                            msg = "余额刷新失败！";
                        }
                        // With a zero balance, the saved coin count is reset and persisted, so a
                        // later charge cannot offer coins the user no longer has.
                        if (YTAppService.ptb == 0) {
                            useDycoin = 0;
                            saveUseCoinConfig();
                            SyLogUtil.i("useDycoin:" + useDycoin);
                        }
                        updateMoneyViwe();
                        if (!isInit)
                            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                        // The throttle window and the blocked-click counter are reset only after a
                        // non-null response; a null result leaves both as they were, so the next
                        // call is not throttled.
                        lasttime = System.currentTimeMillis();
                        count = 1;
                    }

                }
            }.execute();
        }
    }

    /**
     * What is left to pay after the platform coins in use (at most the balance, YTAppService.ttbrate
     * coins a yuan) is kept in remainMoney and shown with the amount.
     */
    public void updateMoneyViwe() {
        // Example: useDycoin 500, ptb 300, ttbrate 10 and channelmoney 50 give min(500, 300) / 10
        // = 30, then min(30, 50) = 30, so remainMoney is 20.0. Math.max keeps the divisor at least
        // 1, and the outer min caps the deduction at the charge.
        double coinMoney = Math.min(Math.min(useDycoin, YTAppService.ptb) / Math.max(YTAppService.ttbrate, 1), channelmoney);
        // Rounds to two decimals; e.g. 50 - 33.333 = 16.667, times 100 is 1666.7, which rounds to
        // 1667 and gives 16.67.
        remainMoney = Math.round((channelmoney - coinMoney) * 100) / 100.0;
        tv_money.setText(coinMoney > 0 ? channelmoney + "元（平台币抵扣后还需支付" + remainMoney + "元）" : channelmoney + "元");
    }

    public void setBackOnlist(View.OnClickListener onClickListener) {
        iv_close.setOnClickListener(onClickListener);
        iv_ingame.setOnClickListener(onClickListener);
        btn_goto_pay.setOnClickListener(onClickListener);
    }

    public void setChargeViewVisible(boolean visible) {
        if (visible) {
            ll_charge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the panel but keeps its space in the layout.
            ll_charge.setVisibility(View.INVISIBLE);
        }
    }

    private class GV_Adapter extends BaseAdapter {
        private LayoutInflater inflater;

        public GV_Adapter() {
            inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The adapter reads the shared channel list on every call, so changes to
            // YTAppService.channels appear only after notifyDataSetChanged.
            return YTAppService.channels == null ? 0 : YTAppService.channels.size();
        }

        @Override
        public Object getItem(int position) {
            return YTAppService.channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(MResource.getIdByName(ctx, "layout", "sysdk_sdk_charge_item"), null);
                View_hold_sort view_hold = new View_hold_sort();
                view_hold.img_alipay = (ImageView) convertView.findViewById(MResource.getIdByName(ctx, "id", "img_alipay"));
                view_hold.img_check_pay = (ImageView) convertView.findViewById(MResource.getIdByName(ctx, "id", "img_check_pay"));
                view_hold.tv_pay_type = (TextView) convertView.findViewById(MResource.getIdByName(ctx, "id", "tv_pay_type"));
                convertView.setTag(view_hold);
            }
            View_hold_sort view_holder = (View_hold_sort) convertView.getTag();
            ChannelMessage cmsg = YTAppService.channels.get(position);
            Resources resources = ctx.getResources();
            view_holder.tv_pay_type.setText(cmsg.channelDes);
            // The check mark is cleared first because recycled rows would otherwise keep the mark
            // from a previous position.
            view_holder.img_check_pay.setVisibility(View.GONE);
            if (cmsg.type.equals("alipay")) {//支付宝
                if (checkpay.equals("alipay")) {
                    view_holder.img_check_pay.setVisibility(View.VISIBLE);
                    //切换支付方式，更新优惠后的价格
                    if (isDiscount) {
                        tv_discountedPrice.setText("实际支付:"+ ChargeActivity.PAY.ALIPAY.amount+"元");
                    }
                    // These PAY flags are set only while the checked row is drawn, so they follow
                    // checkpay only after the grid has rendered that row.
                    ChargeActivity.PAY.DYPTB.isCheck = false;
                    ChargeActivity.PAY.ALIPAY.isCheck = true;
                    ChargeActivity.PAY.WXPAY.isCheck = false;
                }
                // Types other than "alipay" and "wxpay" get their description text but no icon and
                // can never show a check mark.
                view_holder.img_alipay.setBackgroundDrawable(resources.getDrawable(MResource.getIdByName(ctx, "drawable", "sysdk_sdk_alipay")));
            } else if (cmsg.type.equals("wxpay")) {//微信
                if (checkpay.equals("wxpay")) {
                    view_holder.img_check_pay.setVisibility(View.VISIBLE);
                    //切换支付方式，更新优惠后的价格
                    if (isDiscount) {
                        tv_discountedPrice.setText("实际支付:"+ ChargeActivity.PAY.WXPAY.amount+"元");
                    }
                    ChargeActivity.PAY.DYPTB.isCheck = false;
                    ChargeActivity.PAY.ALIPAY.isCheck = false;
                    ChargeActivity.PAY.WXPAY.isCheck = true;
                }
                view_holder.img_alipay.setBackgroundDrawable(resources.getDrawable(MResource.getIdByName(ctx, "drawable", "sysdk_sdk_wx")));
            }
            return convertView;
        }

    }

    public void setDiscountPay(boolean isDiscount) {
        this.isDiscount = isDiscount;
        if (this.isDiscount) {
            tv_discountedPrice.setVisibility(View.VISIBLE);
            // The text is cleared here and filled in with the channel's discounted amount the next
            // time the checked row is drawn. Passing false does not hide the view.
            tv_discountedPrice.setText("");
        }
    }

    static class View_hold_sort {
        private ImageView img_alipay;
        private ImageView img_check_pay;
        private TextView tv_pay_type;
    }
}
