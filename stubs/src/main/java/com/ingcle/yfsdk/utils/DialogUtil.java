/* Stand-in for the host framework's loading dialog (com.ingcle.yfsdk.utils): one dialog at a time, with
 * a spinner and a message. */
package com.ingcle.yfsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
    private static ProgressDialog dialog;

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows the loading dialog; the user cannot cancel it. */
    public static void showDialog(Context context, String msg) {
        showDialog(context, false, msg);
    }

    /** Shows the loading dialog in place of any other one. */
    public static void showDialog(Context context, boolean cancelable, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
