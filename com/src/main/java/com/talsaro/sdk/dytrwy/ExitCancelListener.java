/*
 * Closes the clicked dialog and takes no further action, so the app keeps running.
 */
package com.talsaro.sdk.dytrwy;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
