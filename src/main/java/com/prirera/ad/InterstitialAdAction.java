/*
 * Holds a GDT interstitial ad field and the event type that carries its showAd flag.
 */
package com.prirera.ad;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 插屏广告；FullVideoEvent（粘性事件）带 showAd 为 true 时首页展示插屏。
 */
public class InterstitialAdAction {
    public UnifiedInterstitialAD interstitialAd;

    public static class FullVideoEvent {
        public boolean showAd;
    }
}
