/*
 * A page whose only work is VideoAdAction.show with reward false; the ad flow finishes it
 * afterwards.
 */
package com.prirera.clean;

import android.app.Activity;
import android.os.Bundle;

import com.prirera.ad.VideoAdAction;

/**
 * 全屏视频广告页（可关闭）
 */
public class FullVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoAdAction.show(this, false);
    }
}
