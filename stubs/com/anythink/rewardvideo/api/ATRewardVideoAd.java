// Stand-in for the TopOn (AnyThink) ad SDK's ATRewardVideoAd: load() answers "no ad" through
// onRewardedVideoAdFailed, posted on the main thread; show() has nothing to show.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdFailed(new AdError(AdError.NO_FILL, "no fill"));
            }
        });
    }

    public void show(Activity activity) {
    }
}
