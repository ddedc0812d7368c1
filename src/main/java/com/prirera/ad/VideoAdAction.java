/*
 * Runs a TopOn video ad for a page. show builds a rewarded or interstitial ad and starts loading
 * it. The listener shows the ad when it loads and finishes the page when it closes. A load failure
 * goes to noAd, which tells the user and finishes the page too, so the page ends on every path the
 * listener covers.
 */
package com.prirera.ad;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.prirera.clean.cleanmore.utils.ToastUtil;

/**
 * 视频广告页（FullVideoActivity、RewardVideoActivity）共用：请求 TopOn 全屏视频或激励视频，
 * 加载到就播放，播完关闭页面；没有广告时提示并关闭页面。
 */
public class VideoAdAction {
    private static final String TAG = "VideoAdAction";
    private static final String FULL_VIDEO_PID = "YOUR_TOPON_FULL_VIDEO_PID";
    private static final String REWARD_VIDEO_PID = "YOUR_TOPON_REWARD_VIDEO_PID";

    /**
     * reward picks ATRewardVideoAd with REWARD_VIDEO_PID, otherwise ATInterstitial with
     * FULL_VIDEO_PID. Each call creates and loads a fresh ad object that only its listener holds.
     */
    public static void show(final Activity activity, boolean reward) {
        if (reward) {
            final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, REWARD_VIDEO_PID);
            rewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Shown on the requesting activity as soon as loading finishes.
                    rewardVideoAd.show(activity);
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    noAd(activity, adError);
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                    activity.finish();
                }
            });
            rewardVideoAd.load();
        } else {
            final ATInterstitial fullVideoAd = new ATInterstitial(activity, FULL_VIDEO_PID);
            fullVideoAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    fullVideoAd.show(activity);
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    noAd(activity, adError);
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo adInfo) {
                    activity.finish();
                }
            });
            fullVideoAd.load();
        }
    }

    private static void noAd(Activity activity, AdError adError) {
        Log.d(TAG, "no video ad: " + adError.getFullErrorInfo());
        // The message is shown before the page finishes, so the user sees why the page closed.
        ToastUtil.show("暂无视频，请稍后再试");
        activity.finish();
    }
}
