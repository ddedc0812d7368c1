// Stand-in for the Pangle (CSJ) ad SDK's entry point TTAdSdk: gives the one TTAdManager.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
