/*
 * Keeps at most one progress dialog open through a static field: show first cancels any dialog
 * still showing, and cancle dismisses it and clears the field.
 */
package com.android.sys.component;

import android.app.ProgressDialog;
import android.content.Context;

/** The one waiting dialog of the app. */
public class SysWaitingDialog {
    private static ProgressDialog sDialog;

    public static void show(Context context) {
        cancle();
        sDialog = ProgressDialog.show(context, null, "加载中…");
    }

    public static void cancle() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
