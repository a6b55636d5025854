package com.talsaro.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.view.NoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each SDK dialog shows with every view its code looks up, and its buttons do what they say. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest implements DialogUtil.OnExitListener, DialogUtil.logoutListener, CertificateDialog.OnCertificateListener,
        CertificateDialog.OnDismissListener, SyUpdateDialog.OnConfirmListener, SyProgressDialog.OnInstallListener, View.OnClickListener {
    final List<String> events = new ArrayList<String>();
    Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadingDialogShowsItsMessageAndSpinsUntilDismissed() throws Exception {
        DialogUtil.showDialog(host, "正在登录...");
        Dialog loading = ShadowDialog.getLatestDialog();
        View v = root(loading);
        found(v, "iv_circle", "tv_msg");
        assertTrue(loading.isShowing() && DialogUtil.isShowing());
        assertEquals("正在登录...", text(v, "tv_msg"));
        assertNotNull(view(v, "iv_circle").getAnimation());
        DialogUtil.dismissDialog();
        assertFalse(loading.isShowing() || DialogUtil.isShowing());
        assertNull(view(v, "iv_circle").getAnimation());
    }

    @Test
    public void exitDialogResumeTellsTheGameNotToExit() {
        DialogUtil.exitDialog(host, this);
        Dialog exit = ShadowDialog.getLatestDialog();
        found(root(exit), "btn_resume", "btn_exit");
        click(root(exit), "btn_resume");
        assertFalse(exit.isShowing() || host.isFinishing());
        assertEquals(Arrays.asList("fail"), events);
    }

    @Test
    public void logoutDialogButtonsReachTheirListenerThenItsDismiss() {
        String[][] buttons = {{"btn_close", "dismiss"}, {"btn_bbs", "bbs"}, {"btn_gift", "gift"}, {"btn_exit", "logout"}};
        for (String[] button : buttons) {
            events.clear();
            DialogUtil.logoutDialog(host, this);
            Dialog logout = ShadowDialog.getLatestDialog();
            found(root(logout), "btn_close", "btn_bbs", "btn_gift", "btn_exit");
            click(root(logout), button[0]);
            assertFalse(logout.isShowing());
            assertEquals(button[1], events.get(0));
            assertEquals("dismiss", events.get(events.size() - 1));
        }
    }

    @Test
    public void certificateDialogGoesToItsFormThenChecksNameAndId() {
        CertificateDialog dialog = new CertificateDialog(host, true, this);
        dialog.setOnDismissListener(this);
        dialog.show();
        View v = root(dialog);
        found(v, "sv_verify", "ll_verify", "et_real_name", "et_id_no", "btn_confirm", "btn_close");
        assertEquals(View.VISIBLE, view(v, "btn_close").getVisibility());
        assertEquals(View.GONE, view(v, "ll_verify").getVisibility());
        click(v, "btn_confirm");
        assertEquals(View.GONE, view(v, "sv_verify").getVisibility());
        assertEquals(View.VISIBLE, view(v, "ll_verify").getVisibility());
        assertEquals("确\t\t\t定", text(v, "btn_confirm"));
        String id = "110105194912310021";
        String[][] refused = {{"", id, "请填写完整信息"}, {"张三", "", "请填写完整信息"}, {"张", id, "请输入2位以上中文"}};
        for (String[] entry : refused) {
            confirm(v, entry[0], entry[1]);
            assertEquals(entry[0] + "/" + entry[1], entry[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(events.isEmpty());
        dialog.onBackPressed();
        confirm(v, "张三", id);
        assertTrue(dialog.isShowing());
        click(v, "btn_close");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("张三 " + id, "close"), events);

        CertificateDialog forced = new CertificateDialog(host, false, null);
        forced.show();
        assertEquals(View.GONE, view(root(forced), "btn_close").getVisibility());
    }

    @Test
    public void updateDialogConfirmsOrCloses() {
        SyUpdateDialog update = new SyUpdateDialog(host, this);
        update.show();
        found(root(update), "btn_confirm", "iv_close");
        update.onBackPressed();
        click(root(update), "iv_close");
        assertFalse(update.isShowing());
        assertTrue(events.isEmpty());
        update.show();
        click(root(update), "btn_confirm");
        assertFalse(update.isShowing());
        assertEquals(Arrays.asList("confirm"), events);
    }

    @Test
    public void progressDialogShowsProgressThenTheInstallButton() {
        SyProgressDialog progress = new SyProgressDialog(host);
        progress.setInstallListener(this);
        progress.show();
        View v = root(progress);
        found(v, "progress_bar", "tv_progress", "tv_update_tip", "btn_install");
        assertEquals(View.GONE, view(v, "btn_install").getVisibility());
        progress.setProgress(42);
        assertEquals(42, ((ProgressBar) view(v, "progress_bar")).getProgress());
        assertEquals("42%", text(v, "tv_progress"));
        progress.setInstallButtonVisible();
        assertEquals(View.GONE, view(v, "tv_progress").getVisibility());
        assertEquals("下载完成", text(v, "tv_update_tip"));
        progress.onBackPressed();
        click(v, "btn_install");
        assertTrue(progress.isShowing());
        assertEquals(Arrays.asList("install"), events);
    }

    @Test
    public void noticeShowsDimmedAndTheInstallTipOffersBothChoices() {
        NoticeDialog notice = new NoticeDialog();
        notice.createNotice(host, "公告", "<p>停服维护</p>", "129600");
        notice.show();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup.getContentView();
        found(v, "tv_title_notice", "tv_date_notice", "tv_content_notice", "ibtn_close");
        assertTrue(popup.isShowing());
        assertEquals("公告", text(v, "tv_title_notice"));
        assertEquals("1970-01-02", text(v, "tv_date_notice"));
        assertEquals(0.7f, host.getWindow().getAttributes().alpha, 0);
        click(v, "ibtn_close");
        assertFalse(popup.isShowing());
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0);

        notice.createInstallTip(host, "新版本已下载", this, this);
        notice.show();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        v = popup.getContentView();
        found(v, "tv_title_notice", "btn_install_installtip", "btn_cancle_installtip");
        assertEquals("新版本已下载", text(v, "tv_title_notice"));
        click(v, "btn_install_installtip");
        click(v, "btn_cancle_installtip");
        assertEquals(Arrays.asList("install", "cancel"), events);
        notice.cancel();
        assertFalse(popup.isShowing());
    }

    public void success() { events.add("success"); }
    public void fail() { events.add("fail"); }
    public void dismiss() { events.add("dismiss"); }
    public void bbs() { events.add("bbs"); }
    public void gift() { events.add("gift"); }
    public void logout() { events.add("logout"); }
    public void onConfirm(String realName, String idNo) { events.add(realName + " " + idNo); }
    public void onClose() { events.add("close"); }
    public void onConfirm() { events.add("confirm"); }
    public void onInstall() { events.add("install"); }
    public void onClick(View v) { events.add(v.getId() == id("btn_install_installtip") ? "install" : "cancel"); }

    void confirm(View dialog, String name, String idNo) {
        ((TextView) view(dialog, "et_real_name")).setText(name);
        ((TextView) view(dialog, "et_id_no")).setText(idNo);
        click(dialog, "btn_confirm");
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.seltezo.sdk");
    }

    public static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** Fails unless each named view is in the shown layout. */
    public static void found(View root, String... names) {
        for (String name : names) {
            assertNotNull(name, view(root, name));
        }
    }

    public static View view(View root, String name) {
        return root.findViewById(id(name));
    }

    public static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    public static void click(View root, String name) {
        view(root, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
