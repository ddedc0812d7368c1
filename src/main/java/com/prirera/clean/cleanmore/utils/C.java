package com.prirera.clean.cleanmore.utils;

import android.content.Context;

public class C {

    public static Context getContext() {
        return AppContextHolder.get();
    }
}
