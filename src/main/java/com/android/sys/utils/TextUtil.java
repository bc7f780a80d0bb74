/*
 * isNull is true for null, empty or whitespace-only text.
 */
package com.android.sys.utils;

public class TextUtil {
    public static boolean isNull(String text) {
        return text == null || text.trim().isEmpty();
    }
}
