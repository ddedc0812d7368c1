/*
 * Loads one native express ad from GDT or CSJ into a caller's FrameLayout. loadNativeAd stores the
 * container and fallback flag, checks the global ad switches and picks a vendor. Each vendor's
 * listener sends failures to noAd, which either makes one request to the other vendor or empties
 * the container, and sends a ready view to show. Callbacks read the container and fallback fields
 * when they run, so calling loadNativeAd again on the same instance redirects callbacks that are
 * still pending.
 */
package com.prirera.ad;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.commonlibrary.utils.ScreenUtil;
import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.csj.config.TTAdManagerHolder;
import com.prirera.update.utils.PreferenceUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 原生模板广告：按配置选广点通或穿山甲，没有广告时换另一家，都没有则容器留空。
 * 展示时记下 old_home_native_ad_time（首页按它控制间隔）。
 */
public class NativeAdAction {
    private static final String TAG = "NativeAdAction";
    private final FragmentActivity activity;
    private FrameLayout container;
    /**
     * True while one cross-vendor retry is still allowed for the current load.
     */
    private boolean fallback;

    private NativeAdAction(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a fresh instance on every call, so each caller keeps its own container and fallback
     * state.
     */
    public static NativeAdAction getInstance(FragmentActivity activity) {
        return new NativeAdAction(activity);
    }

    /**
     * @param fallback 首选的一家没有广告时是否再向另一家请求
     */
    public void loadNativeAd(FrameLayout container, boolean fallback) {
        this.container = container;
        this.fallback = fallback;
        // Either switch returns before any request and leaves the container as the caller left it.
        if (MasterCenter.getConfig().isNoAds() || MasterCenter.isAdDisabled()) {
            return;
        }
        boolean gdt = MasterCenter.isGdtEnabled();
        boolean csj = MasterCenter.isCsjEnabled();
        // GDT wins when it is enabled, unless CSJ is enabled and preferred while GDT is not
        // preferred. For example, both enabled and both preferred goes to GDT; both enabled with
        // only csjPreferred goes to CSJ. Each load gets whether the other vendor is enabled, for
        // the fallback.
        if (gdt && (!csj || !MasterCenter.isCsjPreferred() || MasterCenter.isGdtPreferred())) {
            loadGdt(csj);
        } else if (csj) {
            loadCsj(gdt);
        }
    }

    /**
     * Shared failure path for both vendors: otherEnabled says whether the other vendor may be
     * tried, and otherIsGdt says which vendor that is.
     */
    private void noAd(String source, String message, boolean otherEnabled, boolean otherIsGdt) {
        Log.d(TAG, source + " no ad: " + message);
        if (fallback && otherEnabled) {
            // Cleared before the retry, and the retry passes false, so a second failure falls
            // through to removeAllViews.
            fallback = false;
            if (otherIsGdt) {
                loadGdt(false);
            } else {
                loadCsj(false);
            }
            return;
        }
        container.removeAllViews();
    }

    private void show(View adView) {
        // The timestamp is stored in epoch milliseconds at each successful show, before the view
        // is attached.
        PreferenceUtils.putLong(activity, "old_home_native_ad_time", System.currentTimeMillis());
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    private void loadGdt(final boolean csjEnabled) {
        Log.d(TAG, "load gdt");
        // Requests a full-width, auto-height GDT express ad with the configured native id;
        // loadAD(1) asks for a single ad.
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                MasterCenter.getConfig().getGdtNativeID(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                noAd("gdt", adError.getErrorMsg(), csjEnabled, false);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                if (ads != null && !ads.isEmpty()) {
                    // The GDT view is attached first and rendered in place; a later render failure
                    // goes to noAd.
                    show(ads.get(0));
                    ads.get(0).render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                noAd("gdt", "render fail", csjEnabled, false);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Closing the ad empties the container; the timestamp written by show stays.
                container.removeAllViews();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
            }
        }).loadAD(1);
    }

    private void loadCsj(final boolean gdtEnabled) {
        Log.d(TAG, "load csj");
        // One CSJ express ad, with width set to the screen width in dp from ScreenUtil and height
        // 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(MasterCenter.getConfig().getCsjNativeID())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenUtil.getScreenWidthDp(activity), 0)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                noAd("csj", message, gdtEnabled, true);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as no ad.
                if (ads == null || ads.isEmpty()) {
                    noAd("csj", "empty", gdtEnabled, true);
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        noAd("csj", msg, gdtEnabled, true);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Unlike GDT, the CSJ view is attached only after it has rendered
                        // successfully.
                        show(view);
                    }
                });
                // The interaction listener is set before render so that onRenderSuccess and
                // onRenderFail reach it.
                ad.render();
            }
        });
    }
}
