/*
 * Builds and shows a centered popup, either an install prompt with two caller-supplied buttons or
 * a notice with a title, a formatted date and HTML content. Each create method inflates a layout
 * resolved by resource name, stores the view and a new PopupWindow in fields, and show() then
 * displays them, so a create call must come first. The notice variant also dims the host activity
 * window and restores it when the popup is dismissed.
 */
package com.seltezo.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltezo.sdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticeDialog {
    /**
     * Replaced by each create call and set to null only by cancel(), after which dismiss() does
     * nothing.
     */
    private PopupWindow mPopWindow;
    private Window mWindow;
    private View mLayoutView;

    /**
     * 关闭弹框
     */
    public void cancel() {
        // Nulling the field after dismissing makes a second cancel() a no-op.
        if (null != mPopWindow) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    /**
     * 弹出安装提示弹窗
     */

    @SuppressLint("NewApi")
    public void createInstallTip(final Context context, String title, OnClickListener intallListener, OnClickListener cancleListener) {
        // Layout and view ids are looked up by name at runtime rather than through compile-time R
        // constants.
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "sysdk_sdk_install_tip"), null);
        TextView tvTitle = (TextView) mLayoutView.findViewById(MResource.getIdByName(context, "id", "tv_title_notice"));
        Button btnInstall = (Button) mLayoutView.findViewById(MResource.getIdByName(context, "id", "btn_install_installtip"));
        Button btnCancel = (Button) mLayoutView.findViewById(MResource.getIdByName(context, "id", "btn_cancle_installtip"));
        btnInstall.setOnClickListener(intallListener);
        btnCancel.setOnClickListener(cancleListener);
        // 设置属性
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        // The popup sizes itself to its content; position is set later in show().
        mPopWindow = new PopupWindow(mLayoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 创建显示公告弹框
     */
    public void createNotice(final Context context, String title, String content, String date) {
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "sysdk_sdk_notice"), null);
        TextView tvTitle = (TextView) mLayoutView.findViewById(MResource.getIdByName(context, "id", "tv_title_notice"));
        TextView tvDate = (TextView) mLayoutView.findViewById(MResource.getIdByName(context, "id", "tv_date_notice"));
        WebView wvContent = (WebView) mLayoutView.findViewById(MResource.getIdByName(context, "id", "tv_content_notice"));
        ImageButton ibtnClose = (ImageButton) mLayoutView.findViewById(MResource.getIdByName(context, "id", "ibtn_close"));
        ibtnClose.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //关闭公告
                mPopWindow.dismiss();
            }
        });
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The date string holds seconds since the epoch, scaled to milliseconds; for example
        // "86400" gives 86400000 ms, shown as 1970-01-02 in a UTC time zone. A non-empty value
        // that is not a number makes Long.valueOf throw.
        tvDate.setText(TextUtils.isEmpty(date) ? "" : simpleDate.format(new Date(Long.valueOf(date) * 1000L)));
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setVerticalScrollBarEnabled(false);
        // Content is rendered as HTML with no base URL.
        wvContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        mPopWindow = new PopupWindow(mLayoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // The context is cast to Activity, so a non-activity context throws ClassCastException
        // here.
        mWindow = ((Activity) context).getWindow();
        LayoutParams params = mWindow.getAttributes();
        // Dims the whole activity window behind the notice to 70% opacity.
        params.alpha = 0.7f;
        mWindow.setAttributes(params);
        // Runs on any dismissal of this popup, whether from the close button, dismiss() or
        // cancel().
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final LayoutParams params = mWindow.getAttributes();
                params.alpha = 1.0f;
                mWindow.setAttributes(params);
            }
        });
    }

    /**
     * 窗口消失
     */
    public void dismiss() {
        // Does nothing before a create method or after cancel().
        if (null != mPopWindow) {
            mPopWindow.dismiss();
        }
    }

    /**
     * 窗口显示
     */
    public void show() {
        // Centers the popup with no offset, using the inflated view only to reach a window token;
        // mPopWindow is null unless a create method ran first.
        mPopWindow.showAtLocation(mLayoutView, Gravity.CENTER, 0, 0);
    }
}
