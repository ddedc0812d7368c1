/*
 * Reads and writes booleans and longs in the app's default SharedPreferences. All four methods use
 * the context held by AppContextHolder.
 */
package com.prirera.clean.cleanmore.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences, reached through AppContextHolder.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences prefs() {
        // AppContextHolder.init must have run first, or there is no context to open the
        // preferences with.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.get());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background; the new value can be read right away from
        // memory.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
