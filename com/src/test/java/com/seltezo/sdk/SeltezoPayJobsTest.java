package com.seltezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltezo.sdk.ui.AlipayActivity;
import com.seltezo.sdk.ui.ChargeActivity;
import com.seltezo.sdk.util.GetDataImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.server.SeltezoRoutes;

/** Channel sy's payment jobs on the charge screen, for a logged-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SeltezoPayJobsTest extends SeltezoJobs {
    String user;

    /** Logs a new user in and opens the charge screen for 6 yuan, with the arguments SYSDKManager passes. */
    ChargeActivity charge(double coins, int coinsInUse) {
        user = newAccount("pw1234");
        if (coins > 0) {
            SeltezoRoutes.credit(user, coins);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("useCoinConfig", 0).edit().putInt("useDycoin", coinsInUse).commit();
        login(user, "pw1234");
        events.clear();
        sdk.pay(host, "r1", "剑客", "10", "6", "s1", "p1", "元宝", "60元宝", "att-1", this);
        return next(ChargeActivity.class);
    }

    /** Picks a pay type in the grid and returns its row as drawn. */
    static View choose(Activity charge, int position) {
        GridView grid = (GridView) charge.findViewById(R.id.gv_pay_sort);
        grid.performItemClick(null, position, position);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Pays by Alipay (marked paid first when asked) and hands the result back to the charge screen. */
    void alipay(ChargeActivity charge, boolean paid) {
        choose(charge, 0);
        click(charge, R.id.btn_goto_pay);
        Intent started = started();
        AlipayActivity alipay = next(AlipayActivity.class, started);
        assertTrue(text(alipay, R.id.tv_order).startsWith("订单号：" + YTAppService.orderId + "\nout_trade_no="));
        if (paid) {
            SeltezoRoutes.markPaid(YTAppService.orderId);
        }
        alipay.onBackPressed();
        pump();
        shadowOf(charge).receiveResult(started, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        pump();
    }

    @Test
    public void chargeScreenShowsAmountUserAndPayTypes() {
        ChargeActivity charge = charge(0, 0);
        assertEquals(user, text(charge, R.id.tv_username));
        assertEquals("6元", text(charge, R.id.tv_money));
        GridView grid = (GridView) charge.findViewById(R.id.gv_pay_sort);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_check_pay).getVisibility());
        choose(charge, 0);
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_check_pay).getVisibility());
        View wx = choose(charge, 1);
        assertEquals("微信支付", ((TextView) wx.findViewById(R.id.tv_pay_type)).getText().toString());
        assertEquals(View.VISIBLE, wx.findViewById(R.id.img_check_pay).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_check_pay).getVisibility());
        assertEquals("实际支付:6.0元", text(charge, R.id.tv_discounted_price_chargeview));
        assertEquals(0, ChargeActivity.certificate);
    }

    @Test
    public void theShortPayCallOpensTheChargeScreenForItsOwnValues() {
        charge(0, 0).finish();
        sdk.pay(host, "s1", "p1", "元宝", "6", "http://cb.example/", "att-1", this);
        Intent intent = started();
        assertEquals(Arrays.<Object>asList("", 6, "s1", "元宝", "att-1"), Arrays.<Object>asList(intent.getStringExtra("roleid"),
                intent.getIntExtra("money", 0), intent.getStringExtra("serverid"), intent.getStringExtra("productname"), intent.getStringExtra("attach")));
    }

    @Test
    public void payByAlipayUnpaidReportsTheErrorAndCancelsTheOrder() throws Exception {
        alipay(charge(0, 0), false);
        assertEquals(Arrays.asList("payFailure -1 未支付 6"), events);
        String message = null;
        for (int i = 0; i < 100 && !"订单已取消".equals(message); i++) {
            Thread.sleep(20);
            message = GetDataImpl.getInstance(host).queryWXPayOrder(YTAppService.appid, YTAppService.orderId);
        }
        assertEquals("订单已取消", message);
    }

    @Test
    public void payByAlipayMarkedPaid() {
        ChargeActivity charge = charge(0, 0);
        alipay(charge, true);
        assertEquals(Arrays.asList("pay 6 att-1"), events);
        assertTrue(charge.isFinishing());
    }

    @Test
    public void payByWeChatOpensThePayAppAndReportsUnpaidOrPaid() {
        ComponentName app = new ComponentName("com.moge.pay", "com.moge.pay.PayActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launcher);
        for (boolean paid : new boolean[] {false, true}) {
            ChargeActivity charge = charge(0, 0);
            YTAppService.orderId = null;
            choose(charge, 1);
            click(charge, R.id.btn_goto_pay);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            background.remove(0).run();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent pay = started();
            assertEquals(YTAppService.orderId, pay.getStringExtra("orderid"));
            assertTrue(pay.getStringExtra("data").startsWith("weixin://wap/pay?out_trade_no=" + YTAppService.orderId));
            pump();
            assertTrue(events.isEmpty());
            if (paid) {
                SeltezoRoutes.markPaid(YTAppService.orderId);
            }
            new Instrumentation().callActivityOnRestart(charge);
            pump();
            assertEquals(paid ? "pay 6 att-1" : "payFailure -1 未支付 6", events.get(0));
            assertTrue(charge.isFinishing());
        }
    }

    @Test
    public void payRefusesASecondTapWithinASecond() {
        ChargeActivity charge = charge(0, 0);
        choose(charge, 0);
        click(charge, R.id.btn_goto_pay);
        click(charge, R.id.btn_goto_pay);
        assertEquals("您点击频率太快，请休息1秒钟", toast());
        assertEquals(AlipayActivity.class.getName(), started().getComponent().getClassName());
        assertNull(started());
    }

    @Test
    public void realNameBeforePayWhenTheDiscountReplyAsks() {
        user = newAccount("pw1234");
        login(user, "pw1234");
        SeltezoRoutes.realNameRule(1);
        sdk.pay(host, "r1", "剑客", "10", "6", "s1", "p1", "元宝", "60元宝", "att-1", this);
        ChargeActivity charge = next(ChargeActivity.class);
        assertEquals(1, ChargeActivity.certificate);
        choose(charge, 0);
        click(charge, R.id.btn_goto_pay);
        assertNull(started());
        click(dialog(), R.id.btn_close);
        assertNull(started());
        click(charge, R.id.btn_goto_pay);
        verify(dialog(), "王五", "11010519491231002X");
        assertEquals(0, ChargeActivity.certificate);
        assertEquals(AlipayActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void closeOrBackCancelsThePayment() {
        ChargeActivity charge = charge(0, 0);
        click(charge, R.id.iv_close);
        assertTrue(charge.isFinishing());
        assertEquals(Arrays.asList("payFailure -1 用户取消充值！ 6"), events);
        charge = charge(0, 0);
        charge.onBackPressed();
        assertTrue(charge.isFinishing());
        assertEquals(Arrays.asList("payFailure -1 用户取消充值！ 6"), events);
    }

    @Test
    public void menuOpensTheChargeRecordsAndBackPopsThem() {
        ChargeActivity charge = charge(0, 0);
        String order = GetDataImpl.getInstance(host).alipay2server("alipay", 6, "", "", "", "", "", user, "", "", "", "元宝", "", "",
                "", "6", 0).orderid;
        click(charge, R.id.iv_ingame);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        pump();
        ListView orders = (ListView) charge.findViewById(R.id.lv_order);
        assertEquals(1, orders.getAdapter().getCount());
        assertEquals(order + "  6元  未支付", orders.getAdapter().getItem(0));
        click(charge, R.id.iv_back);
        assertNull(charge.findViewById(R.id.lv_order));
        assertTrue(charge.findViewById(R.id.btn_goto_pay) != null && !charge.isFinishing());
    }

    @Test
    public void balanceRefreshLeavesWhatIsLeftToPay() {
        ChargeActivity charge = charge(50, 20);
        assertEquals(50.0, YTAppService.ptb, 0);
        assertEquals("6元（平台币抵扣后还需支付4.0元）", text(charge, R.id.tv_money));
        charge = charge(0, 20);
        assertEquals("6元", text(charge, R.id.tv_money));
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("useCoinConfig", 0).getInt("useDycoin", -1));
    }
}
