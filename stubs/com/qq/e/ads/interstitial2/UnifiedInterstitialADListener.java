// Stand-in for the GDT (Tencent) ad SDK's UnifiedInterstitialADListener: the callbacks the
// project's interstitial wrapper overrides.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onNoAD(AdError adError);

    void onADClosed();
}
