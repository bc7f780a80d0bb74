package com.android.sys.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class OtherUtil {
    /** Drops spaces, tabs and line breaks. */
    public static String replaceBlank(String text) {
        return text.replaceAll("[ \\t\\r\\n]", "");
    }

    /** Whether WeChat (package com.tencent.mm) is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
