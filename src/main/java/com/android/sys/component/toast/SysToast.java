package com.android.sys.component.toast;

import android.content.Context;
import android.widget.Toast;

public class SysToast {
    private static Context sContext;

    /** Called once by the Application, so that toasts can be shown from any class. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(String msg, int duration) {
        Toast.makeText(sContext, msg, duration).show();
    }
}
