// Stand-in for the TopOn (AnyThink) ad SDK's ATInterstitialListener (the callbacks the app uses).
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdClose(ATAdInfo adInfo);
}
