/*
 * Keeps one process-wide Context for helpers that have no Context of their own. It must be set
 * through init before get or getContext is called; until then they return null.
 */
package com.prirera.clean.cleanmore.utils;

import android.content.Context;

/**
 * Holds the application Context; MarketApplication sets it in onCreate.
 */
public class AppContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, not the passed-in activity; falls back to the given
        // context when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }

    /**
     * Same result as get().
     */
    public static Context getContext() {
        return get();
    }
}
