/*
 * show stores the finish flag and starts a GDT interstitial request. The listener displays the ad
 * as soon as it is received and sends both no-ad and close events through close.
 */
package com.prirera.ad;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏广告：请求后展示；广告关闭或没有广告时按 show(true) 关闭当前页面。
 */
public class UnifiedInterstitialAdAction {
    private static final String POS_ID = "gdt_interstitial_home";
    private final String tag = "UnifiedInterstitialAd";
    private final Activity activity;
    /**
     * Read in close, so the value from the latest show call applies.
     */
    private boolean finishOnClose;
    public UnifiedInterstitialAD interstitialAd;

    private UnifiedInterstitialAdAction(Activity activity) {
        this.activity = activity;
    }

    public static UnifiedInterstitialAdAction create(Activity activity) {
        return new UnifiedInterstitialAdAction(activity);
    }

    public void show(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
        // Each call builds a new ad object and replaces the public field.
        interstitialAd = new UnifiedInterstitialAD(activity, POS_ID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d(tag, "onADReceive");
                // Shown from the receive callback, so nothing appears until loading succeeds.
                interstitialAd.show();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(tag, "onNoAD:" + adError.getErrorCode() + " " + adError.getErrorMsg());
                close();
            }

            @Override
            public void onADClosed() {
                Log.d(tag, "onADClosed");
                close();
            }
        });
        interstitialAd.loadAD();
    }

    private void close() {
        // Both onNoAD and onADClosed end here; the isFinishing check keeps a page that is already
        // closing from being finished again.
        if (finishOnClose && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
