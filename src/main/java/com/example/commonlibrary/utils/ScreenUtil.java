package com.example.commonlibrary.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

public class ScreenUtil {

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    /**
     * In dp, like getScreenWidthDp: the callers pass it as an express-ad width.
     */
    public static float getScreenWidth(FragmentActivity activity) {
        return getScreenWidthDp(activity);
    }
}
