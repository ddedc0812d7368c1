/*
 * A page whose only work is VideoAdAction.show with reward true; the ad flow finishes it
 * afterwards.
 */
package com.prirera.clean;

import android.app.Activity;
import android.os.Bundle;

import com.prirera.ad.VideoAdAction;

/**
 * 激励视频广告页
 */
public class RewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoAdAction.show(this, true);
    }
}
