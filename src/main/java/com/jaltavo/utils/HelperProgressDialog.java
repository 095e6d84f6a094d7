package com.jaltavo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog shown while a worker thread runs; close() dismisses it.
 */
public class HelperProgressDialog {

    private static ProgressDialog dialog;

    public static void show(Context context, String title, String message, boolean cancelable) {
        close();
        dialog = ProgressDialog.show(context, title, message, true, cancelable);
    }

    public static void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
