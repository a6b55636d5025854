package com.seltezo.sdk;

import static com.talsaro.sdk.widget.DialogsTest.click;
import static com.talsaro.sdk.widget.DialogsTest.found;
import static com.talsaro.sdk.widget.DialogsTest.root;
import static com.talsaro.sdk.widget.DialogsTest.text;
import static com.talsaro.sdk.widget.DialogsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.seltezo.sdk.domain.UserInfo;
import com.seltezo.sdk.floatwindow.FloatWebActivity;
import com.seltezo.sdk.ui.AlipayActivity;
import com.seltezo.sdk.ui.ChargeActivity;
import com.seltezo.sdk.ui.LoginActivity;
import com.seltezo.sdk.ui.SDKSplashActivity;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.view.NoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

import standin.server.StandInServer;

/** Each seltezo screen opens with every view its code looks up (layouts and ids of the com module's res/). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    String user;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                task.run();
            }
        });
        YTSDKManager.getInstance(RuntimeEnvironment.getApplication());
        user = "screens" + System.nanoTime() % 100000000;
        YTAppService.userinfo = new UserInfo();
        YTAppService.userinfo.username = user;
        YTAppService.userinfo.password = "pw1234";
        assertEquals(1, GetDataImpl.getInstance(RuntimeEnvironment.getApplication()).register(YTAppService.userinfo.buildJson().toString()).code);
    }

    @Test
    public void loginScreenOpensBothRegisterViewsAndTheUserAgreement() {
        Activity login = open(LoginActivity.class, new Intent());
        View v = login.getWindow().getDecorView();
        found(v, "et_username", "et_pwd", "btn_login", "btn_phoneRegister", "tv_register", "tv_user_aggrement");
        for (String register : new String[] {"btn_phoneRegister", "tv_register"}) {
            click(v, register);
            found(v, "et_username", "et_pwd", "et_code", "btn_back", "tv_user_aggrement", "btn_game_in", "iv_register", "tv_copy",
                    "btn_sendcode_register", "iv_icon_codeorname_register", "rl_username");
            assertEquals(register.equals("tv_register") ? View.GONE : View.VISIBLE, view(v, "rl_username").getVisibility());
            click(v, "tv_user_aggrement");
            found(v, "tv_charge_title", "iv_back", "iv_ingame", "wv_content");
            assertEquals("用户协议", text(v, "tv_charge_title"));
            assertEquals(View.GONE, view(v, "iv_ingame").getVisibility());
            assertEquals("http://sdkapi.example/xieyi.html", shadowOf((WebView) view(v, "wv_content")).getLastLoadedUrl());
            click(v, "iv_back");
            click(v, "btn_back");
            found(v, "btn_login");
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void chargeScreenOpensWithItsPayTypeGridAndMenuInEitherOrientation() {
        for (String orientation : new String[] {"port", "land"}) {
            RuntimeEnvironment.setQualifiers("+" + orientation);
            View v = open(ChargeActivity.class, new Intent().putExtra("money", 6)).getWindow().getDecorView();
            found(v, "ll_charge", "gv_pay_sort", "iv_close", "iv_ingame", "btn_goto_pay", "tv_money", "tv_username",
                    "tv_discounted_price_chargeview");
            assertEquals(user, text(v, "tv_username"));
            GridView grid = (GridView) view(v, "gv_pay_sort");
            assertEquals(2, grid.getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                View item = grid.getAdapter().getView(i, null, grid);
                found(item, "img_alipay", "img_check_pay", "tv_pay_type");
                assertNotNull(view(item, "img_alipay").getBackground());
                assertEquals(i == 0 ? "支付宝" : "微信支付", text(item, "tv_pay_type"));
            }
            click(v, "iv_ingame");
            ListView menu = (ListView) view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "lv_menu");
            assertEquals("充值记录", text(menu.getAdapter().getView(0, null, menu), "tv_menuname"));
        }
    }

    @Test
    public void splashShowsItsImageInEitherOrientationThenFinishes() throws Exception {
        Activity[] splashes = new Activity[2];
        int[] images = {R.drawable.sysdk_sdk_splash_portrait, R.drawable.sysdk_sdk_splash_landscape};
        for (int i = 0; i < 2; i++) {
            RuntimeEnvironment.setQualifiers(i == 0 ? "+port" : "+land");
            splashes[i] = open(SDKSplashActivity.class, new Intent());
            View splash = view(splashes[i].getWindow().getDecorView(), "imv_splash");
            assertEquals(splashes[i].getResources().getDrawable(images[i]).getConstantState(), splash.getBackground().getConstantState());
        }
        assertFalse(splashes[0].isFinishing());
        for (int t = 0; t < 100 && !(splashes[0].isFinishing() && splashes[1].isFinishing()); t++) {
            Thread.sleep(100);
        }
        assertTrue(splashes[0].isFinishing() && splashes[1].isFinishing());
    }

    @Test
    public void floatWebPageShowsItsTitleAndUrlAndBackCloses() {
        String url = "http://api.vendor.example/cysdkfloat/kefu.php";
        Activity page = open(FloatWebActivity.class, new Intent().putExtra("url", url).putExtra("title", "客服中心"));
        View v = page.getWindow().getDecorView();
        found(v, "tv_charge_title", "iv_back", "wv_content");
        assertEquals("客服中心", text(v, "tv_charge_title"));
        assertEquals(url, shadowOf((WebView) view(v, "wv_content")).getLastLoadedUrl());
        click(v, "iv_back");
        assertTrue(page.isFinishing());
    }

    @Test
    public void alipayScreenShowsTheOrderItPlacedAndBackCloses() {
        Activity alipay = open(AlipayActivity.class, new Intent().putExtra("money", 6.0).putExtra("omoney", Double.valueOf(6))
                .putExtra("productname", "元宝").putExtra("roleid", "r1").putExtra("serverid", "s1"));
        View v = alipay.getWindow().getDecorView();
        found(v, "tv_charge_title", "tv_order", "iv_back");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在创建订单...", text(root(loading), "tv_msg"));
        assertFalse(loading.isShowing());
        assertEquals("支付宝支付", text(v, "tv_charge_title"));
        assertTrue(text(v, "tv_order").startsWith("订单号：" + YTAppService.orderId + "\n"));
        click(v, "iv_back");
        assertTrue(alipay.isFinishing());
    }

    @Test
    public void noticeCancelledThenDismissed() {
        NoticeDialog notice = new NoticeDialog();
        notice.createNotice(open(Activity.class, new Intent()), "公告", "<p>停服维护</p>", "");
        notice.show();
        notice.cancel();
        notice.dismiss();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
