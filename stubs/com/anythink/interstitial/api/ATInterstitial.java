// Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitial (full-screen video placement): load()
// answers "no ad" through onInterstitialAdLoadFail, posted on the main thread; show() has nothing
// to show.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdLoadFail(new AdError(AdError.NO_FILL, "no fill"));
            }
        });
    }

    public void show(Activity activity) {
    }
}
