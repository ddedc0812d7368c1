/*
 * Reads and writes long values in a private SharedPreferences file named by the caller.
 */
package com.example.commonlibrary.utils;

import android.content.Context;

/**
 * Values in a named SharedPreferences file.
 */
public class ShareDataUtils {

    public static long getLong(Context context, String file, String key) {
        // A key that was never written reads as 0.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static void putLong(Context context, String file, String key, long value) {
        // apply() writes in the background and reports no result.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
