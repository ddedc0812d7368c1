/*
 * Gson fills these public fields by matching JSON keys to field names; a key missing from the file
 * leaves its field at false, 0 or null.
 */
package com.prirera.clean.cleanmore.constants;

/**
 * Feature and ad switches, read from assets/master_config.json by MasterCenter.
 */
public class MasterConfig {
    public boolean noNews;
    public boolean noGames;
    /**
     * When true, NativeAdAction loads nothing and SplashActivity turns showFloatToolbar off.
     */
    public boolean noAds;
    public boolean noNovel;
    public boolean noTopon;
    public boolean adclosable;
    public boolean changeURL;
    public int rewardVideoPeriod;
    public int homeAdPeriodInSeconds;
    public int feedAdInterval;
    public String gdtBannerID;
    /**
     * Placement ids used by NativeAdAction: gdtNativeID for the GDT request and csjNativeID for
     * the CSJ slot.
     */
    public String gdtNativeID;
    public String csjNativeID;
    public String topOnFeedNativePID;
    /**
     * These six switches have no getters here; MasterCenter reads them as fields, and
     * NativeAdAction picks its vendor from the last four.
     */
    public boolean adDisabled;
    public boolean feedAdDisabled;
    public boolean gdtEnabled;
    public boolean csjEnabled;
    public boolean gdtPreferred;
    public boolean csjPreferred;
    /**
     * NewsTypeConstant compares this with its fixed source names; null matches none of them.
     */
    public String newsSource;
    public String miniGameDeepLink;

    public boolean isNoNews() {
        return noNews;
    }

    public boolean isNoGames() {
        return noGames;
    }

    public boolean isNoAds() {
        return noAds;
    }

    public boolean isNoNovel() {
        return noNovel;
    }

    public boolean isNoTopon() {
        return noTopon;
    }

    public boolean isAdclosable() {
        return adclosable;
    }

    public boolean isChangeURL() {
        return changeURL;
    }

    public int getRewardVideoPeriod() {
        return rewardVideoPeriod;
    }

    public int getHomeAdPeriodInSeconds() {
        return homeAdPeriodInSeconds;
    }

    public int getFeedAdInterval() {
        return feedAdInterval;
    }

    public String getGdtBannerID() {
        return gdtBannerID;
    }

    public String getGdtNativeID() {
        return gdtNativeID;
    }

    public String getCsjNativeID() {
        return csjNativeID;
    }

    public String getTopOnFeedNativePID() {
        return topOnFeedNativePID;
    }
}
