// Stand-in for the TopOn (AnyThink) ad SDK's ATNative: makeAdRequest() answers "no ad" through
// onNativeAdLoadFail, posted on the main thread; getNativeAd() has none to give.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeAdLoadFail(new AdError(AdError.NO_FILL, "no ad"));
            }
        });
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
