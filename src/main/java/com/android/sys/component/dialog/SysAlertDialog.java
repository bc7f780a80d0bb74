/*
 * Subclasses the platform AlertDialog.Builder without adding behaviour, so it builds plain
 * platform alert dialogs.
 */
package com.android.sys.component.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SysAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
