/*
 * Holds only a release hook that logs the closing page's simple class name; it frees no ad object.
 */
package com.prirera.ad;

import android.app.Activity;
import android.util.Log;

/**
 * 激励视频广告。
 */
public class RewardVideoAdAction {

    /**
     * 页面关闭时释放激励视频资源。视频广告由 VideoAdAction 在各自的视频页里请求和关闭，
     * 这里没有留下的广告对象，只记一笔日志。
     */
    public static void release(Activity activity) {
        Log.d("RewardVideoAdAction", "release:" + activity.getClass().getSimpleName());
    }
}
