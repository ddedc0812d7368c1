/*
 * Builds a MessageEventB from MasterConfig and two stored flags, posts it as a sticky EventBus
 * event, then opens HomeActivity and finishes itself.
 */
package com.prirera.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.constants.MasterConfig;
import com.prirera.clean.cleanmore.home.HomeActivity;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页：按配置发出首页开关，然后进入首页。
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterConfig config = MasterCenter.getConfig();
        MessageEventB event = new MessageEventB();
        event.homeSoftware = true;
        // The config switches are negated: noNews true turns hotNews off, and noGames true turns
        // game off.
        event.hotNews = !config.isNoNews();
        event.game = !config.isNoGames();
        // Missing keys default to true for newUser_hot and to false for shortcut_news.
        event.newUser = SharedPreferencesUtil.getBoolean("newUser_hot", true);
        event.shortcut = SharedPreferencesUtil.getBoolean("shortcut_news", false);
        event.showFloatToolbar = !config.isNoAds();
        Log.d("SplashActivity", "hotNews:" + event.hotNews + " game:" + event.game);
        // Sticky, so a subscriber that registers after this post still gets the latest event.
        EventBus.getDefault().postSticky(event);
        startActivity(new Intent(this, HomeActivity.class));
        // Finished so that back from the home page does not return here.
        finish();
    }

    public static class MessageEventB {
        /**
         * Never set here, so it always arrives as false.
         */
        public boolean software;
        public boolean homeSoftware;
        public boolean hotNews;
        public boolean game;
        public boolean newUser;
        public boolean shortcut;
        public boolean showFloatToolbar;
    }
}
