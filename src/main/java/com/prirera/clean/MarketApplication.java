/*
 * Application entry that sets up the shared context, device id and config before any page runs.
 */
package com.prirera.clean;

import android.app.Application;
import android.provider.Settings;

import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.utils.AppContextHolder;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;

public class MarketApplication extends Application {
    /**
     * 设备号（ANDROID_ID），拼入请求参数
     */
    public static String verify;
    private static MarketApplication instance;

    public static MarketApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(this);
        verify = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Must run here, before SplashActivity and the ad classes read MasterCenter.getConfig,
        // which is null until load runs.
        MasterCenter.load(this);
    }

    /**
     * 是否已阅读隐私政策
     */
    public boolean isReadPolicy() {
        // Reads false until something stores read_policy as true.
        return SharedPreferencesUtil.getBoolean("read_policy", false);
    }
}
