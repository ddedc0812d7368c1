/*
 * Hooks for tracking screen usage time.
 */
package com.prirera.clean.cleanmore.utils;

import android.content.Context;

/**
 * 统计页面使用时间。
 */
public interface IStatisticUseTime {
    void init(Context context);

    void onPause();

    void onResume();
}
