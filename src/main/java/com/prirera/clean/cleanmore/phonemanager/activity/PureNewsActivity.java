/*
 * Hosts HotNewsFragment with the short_cut_news key under a top menu padded for the status bar.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import android.os.Bundle;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.HotNewsFragment;

/**
 * 桌面新闻快捷方式打开的页面：与今日热点相同的内容，class_name 为 short_cut_news
 */
public class PureNewsActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_news);
        virtualStatusBar(findViewById(R.id.top_menu));
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_news, HotNewsFragment.newInstance("short_cut_news"), "short_cut_news")
                    .commit();
        }
    }
}
