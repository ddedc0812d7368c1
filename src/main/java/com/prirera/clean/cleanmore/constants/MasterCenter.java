/*
 * Loads MasterConfig once from master_config.json with Gson and exposes it, plus a few of its
 * switches, statically. load must run first, because every getter reads the static field and the
 * is methods dereference it.
 */
package com.prirera.clean.cleanmore.constants;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 功能与广告开关：应用启动时从 assets/master_config.json 读入。
 */
public class MasterCenter {
    private static MasterConfig config;

    public static void load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("master_config.json"), "UTF-8")) {
            config = new Gson().fromJson(reader, MasterConfig.class);
        } catch (Exception e) {
            Log.d("MasterCenter", "load config failed: " + e);
            config = new MasterConfig();
        }
    }

    public static MasterConfig getConfig() {
        return config;
    }

    public static boolean isAdDisabled() {
        return config.adDisabled;
    }

    public static boolean isFeedAdDisabled() {
        return config.feedAdDisabled;
    }

    public static boolean isGdtEnabled() {
        return config.gdtEnabled;
    }

    public static boolean isCsjEnabled() {
        return config.csjEnabled;
    }

    public static boolean isGdtPreferred() {
        return config.gdtPreferred;
    }

    public static boolean isCsjPreferred() {
        return config.csjPreferred;
    }
}
