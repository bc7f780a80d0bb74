/*
 * Logs errors and warnings under a single tag; String.valueOf turns a null message into the text
 * null.
 */
package com.android.sys.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "SysLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
