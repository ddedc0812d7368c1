/*
 * Shows a short toast using the application context.
 */
package com.prirera.clean.cleanmore.utils;

import android.widget.Toast;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(AppContextHolder.get(), msg, Toast.LENGTH_SHORT).show();
    }
}
