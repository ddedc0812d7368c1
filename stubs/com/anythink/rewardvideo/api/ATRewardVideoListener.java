// Stand-in for the TopOn (AnyThink) ad SDK's ATRewardVideoListener (the callbacks the app uses).
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdClosed(ATAdInfo adInfo);
}
