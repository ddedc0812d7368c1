package com.prirera.clean.cleanmore.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.prirera.ad.RewardVideoAdAction;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.junk.ScanHelp;
import com.prirera.clean.cleanmore.jurisdictionview.WindowFactory;
import com.prirera.clean.cleanmore.phonemanager.server.LockScreenService;
import com.prirera.clean.cleanmore.utils.AppContextHolder;
import com.prirera.clean.cleanmore.utils.DateUtils;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;
import com.prirera.clean.cleanmore.utils.StatisticUseTimeTotal;
import com.prirera.killbackground.download.PushManager;
import com.prirera.retrofit2service.bean.SoftwareBean;
import com.prirera.update.DownLoadFactory;
import com.prirera.update.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the home screen. Subclasses supply tab icons, titles, text colors, feature flags and
 * the pager adapter. The icon and title arrays are indexed by tab position, so they must be at
 * least as long as the adapter's page count.
 */
public abstract class BaseHomeActivity extends ImmersiveActivity {

    private static HomeActivity instance = null;
    private boolean hotNewsEnabled = false;
    private boolean gameEnabled = false;
    private boolean softwareEnabled = false;
    private boolean homeEnabled = false;

    private int maxCount = 15;
    private long lastTime = 0;
    private List<SoftwareBean.DataBean> softwareList = new ArrayList<>();
    private Handler handler = new Handler();
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private int[] tabSelectedIcons;
    private int[] tabUnselectedIcons;
    private String[] tabTitles;
    private int[] tabTextColors;
    private View tipsView;
    public FragmentManager mFM;
    private HomeActivity.MyFragmentPagerAdapter pagerAdapter;
    protected boolean tabsHidden = false;
    private final String tag = "BaseHomeActivity";
    protected int[] selectedIconRes = new int[]{R.drawable.clean_icon_selected_green};
    protected int[] unselectedIconRes = new int[]{R.drawable.clean_icon_grey};
    private boolean shortcutOffered = false;

    public BaseHomeActivity() {
    }

    /**
     * The home screen that onCreate last registered; built with new only when none was created yet.
     */
    public static HomeActivity getInstance() {
        if (instance == null) {
            synchronized (ScanHelp.class) {
                if (instance == null) {
                    instance = new HomeActivity();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化控件的外观及数据
     */
    private void initView() {
        // Fixed order: 0 hot news, 1 home, 2 software, 3 game. tabFlags() must return at least
        // four entries.
        boolean[] flags = tabFlags();
        hotNewsEnabled = flags[0];
        homeEnabled = flags[1];
        softwareEnabled = flags[2];
        gameEnabled = flags[3];
        tabSelectedIcons = selectedIcons();
        tabUnselectedIcons = unselectedIcons();
        tabTextColors = tabTextColors();
        tabTitles = tabTitles();
        Log.d(tag, "tabUnselectedIcons.length:" + tabUnselectedIcons.length);

        viewPager = findViewById(R.id.viewPager);

        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // A single icon means only the home tab exists. The check below sets visibility again
        // either way, so that check decides the final state.
        if (tabSelectedIcons.length <= 1) {
            tabLayout.setVisibility(View.GONE);
        }
        tabsHidden = MasterCenter.getConfig().isNoNews() && MasterCenter.getConfig().isNoGames();
        if (tabsHidden) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        // Keeps every page alive. For example, three tabs give a limit of 3, so switching never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(tabSelectedIcons.length);

        // "new_day" holds the time the last tab was last opened; the update methods below write
        // it. The badge is offered again once that time is not today.
        boolean isNewDay = !DateUtils.isToday(PreferenceUtils.getLong(getApplicationContext(), "new_day", 0));

        // Page count and tab count match because setupWithViewPager builds one tab per page. The
        // icon, title and color arrays must cover every index.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.home_tab);
            Log.d(tag, "tab init:" + tab.getPosition() + " tab:" + tab + " customView:" + tab.getCustomView());
            ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
            textView.setText(tabTitles[i]);
            // Reassigned on every pass, so after the loop this is the badge view of the last tab.
            // The update methods hide the badge through this field.
            tipsView = tab.getCustomView().findViewById(R.id.tv_tips);
            if (i == 0) {
                imageView.setSelected(true);
                imageView.setImageResource(tabSelectedIcons[i]);
                textView.setTextColor(tabTextColors[0]);
            } else {
                imageView.setImageResource(tabUnselectedIcons[i]);
                textView.setTextColor(tabTextColors[1]);
                // The badge only shows on the last tab, only when hot news is on and the last
                // visit was not today.
                if (isNewDay && i == tabSelectedIcons.length - 1 && hotNewsEnabled) {
                    tipsView.setVisibility(View.VISIBLE);
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("清理大师手机卫士", "首页");
        MobclickAgent.onEvent(this, "home_module", map);

        if (tabSelectedIcons.length > 1) {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // Tabs without a custom view are ignored.
                    if (tab == null || tab.getCustomView() == null) {
                        return;
                    }
                    viewPager.setCurrentItem(tab.getPosition());
                    ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    textView.setTextColor(tabTextColors[0]);
                    // Picks the icon and statistics logic for the current tab set. If neither hot
                    // news nor games is on, only the text color changes.
                    if (hotNewsEnabled && !gameEnabled) {
                        updateNewsTab(tab, imageView);
                    } else if (!hotNewsEnabled && gameEnabled) {
                        updateGameTab(tab, imageView);
                    } else if (hotNewsEnabled && gameEnabled) {
                        updateBothTabs(tab, imageView);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab == null || tab.getCustomView() == null) {
                        return;
                    }
                    ImageView imageView = tab.getCustomView().findViewById(R.id.iv_tab);
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    textView.setTextColor(tabTextColors[1]);
                    // Restores the grey icon of the tab left, whatever its position.
                    if (tab.getPosition() == 1) {
                        imageView.setImageResource(tabUnselectedIcons[1]);
                    } else if (tab.getPosition() == 0) {
                        imageView.setImageResource(tabUnselectedIcons[0]);
                    }
                    if (tab.getPosition() >= 2) {
                        imageView.setImageResource(tabUnselectedIcons[tab.getPosition()]);
                    }

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * 快捷通知是否开启
     */
    private boolean isShortcutNews() {
        return SharedPreferencesUtil.getBoolean("shortcut_news", false);
    }

    /**
     * 切换到选中状态
     *
     * @param tab
     * @param imageView
     */
    private void updateSelectedTab(TabLayout.Tab tab, ImageView imageView) {
        // Any tab count: the last position counts as the news tab, so opening it clears the
        // new-user flag, stamps the visit time and hides the badge.
        imageView.setImageResource(tabSelectedIcons[tab.getPosition()]);
        if (tab.getPosition() == tabSelectedIcons.length - 1) {
            SharedPreferencesUtil.putBoolean("newUser_hot", false);
            PreferenceUtils.putLong(getApplicationContext(), "new_day", System.currentTimeMillis());
            tipsView.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<>();
        switch (tab.getPosition()) {
            case 0:
                map.put("清理大师手机卫士", "首页");
                break;
            case 1:
                map.put("清理大师手机卫士", "应用");
                break;
            case 2:
                map.put("清理大师手机卫士", "今日热点");
                break;
        }
        MobclickAgent.onEvent(this, "home_module", map);
    }

    /**
     * 只有游戏标签时，切换到选中状态
     *
     * @param tab
     * @param imageView
     */
    private void updateGameTab(TabLayout.Tab tab, ImageView imageView) {
        // Two tabs, home and game. No badge handling here.
        if (tab.getPosition() == 1) {
            imageView.setImageResource(tabSelectedIcons[1]);
        } else if (tab.getPosition() == 0) {
            imageView.setImageResource(tabSelectedIcons[0]);
        }
        Map<String, String> map = new HashMap<>();
        switch (tab.getPosition()) {
            case 0:
                map.put("清理大师手机卫士", "首页");
                break;
            case 1:
                map.put("清理大师手机卫士", "游戏");
                break;
        }
        MobclickAgent.onEvent(this, "home_module", map);
    }

    private void updateNewsTab(TabLayout.Tab tab, ImageView imageView) {
        // Two tabs, home and news. Opening position 1 clears the badge and records today's visit.
        if (tab.getPosition() == 1) {
            imageView.setImageResource(tabSelectedIcons[1]);
            SharedPreferencesUtil.putBoolean("newUser_hot", false);
            PreferenceUtils.putLong(getApplicationContext(), "new_day", System.currentTimeMillis());
            tipsView.setVisibility(View.GONE);
        } else if (tab.getPosition() == 0) {
            imageView.setImageResource(tabSelectedIcons[0]);
        }
        Map<String, String> map = new HashMap<>();
        switch (tab.getPosition()) {
            case 0:
                map.put("清理大师手机卫士", "首页");
                break;
            case 1:
                map.put("清理大师手机卫士", "今日热点");
                break;
        }
        MobclickAgent.onEvent(this, "home_module", map);
    }

    private void updateBothTabs(TabLayout.Tab tab, ImageView imageView) {
        imageView.setImageResource(tabSelectedIcons[tab.getPosition()]);
        if (tab.getPosition() == tabSelectedIcons.length - 1) {
            // Fetches the badge from this tab rather than using the field, so the right view is
            // hidden.
            tipsView = tab.getCustomView().findViewById(R.id.tv_tips);
            SharedPreferencesUtil.putBoolean("newUser_hot", false);
            PreferenceUtils.putLong(getApplicationContext(), "new_day", System.currentTimeMillis());
            tipsView.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<>();
        switch (tab.getPosition()) {
            case 0:
                map.put("清理大师手机卫士", "首页");
                break;
            case 1:
                map.put("清理大师手机卫士", "游戏");
                break;
            case 2:
                map.put("清理大师手机卫士", "今日热点");
                break;
        }
        MobclickAgent.onEvent(this, "home_module", map);
    }

    private void updateAppTab(TabLayout.Tab tab, ImageView imageView) {
        // Two tabs, home and apps. Only sets the selected icon and sends statistics.
        if (tab.getPosition() == 1) {
            imageView.setImageResource(tabSelectedIcons[1]);
        } else if (tab.getPosition() == 0) {
            imageView.setImageResource(tabSelectedIcons[0]);
        }
        Map<String, String> map = new HashMap<>();
        switch (tab.getPosition()) {
            case 0:
                map.put("清理大师手机卫士", "首页");
                break;
            case 1:
                map.put("清理大师手机卫士", "应用");
                break;
        }
        MobclickAgent.onEvent(this, "home_module", map);
    }

    @Override
    public void finish() {
        // After finishing, releases reward video resources and stops the lock screen service.
        super.finish();
        Log.d(tag, "finish...");
        RewardVideoAdAction.release(this);
        LockScreenService.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isClearAll = true;
        exit();
    }

    /**
     * 使用超过一分钟时，返回键先弹出创建新闻快捷方式的框，点任一按钮后再照常处理这次返回（插屏广告或退出）
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && !shortcutOffered && !isShortcutNews()) {
            shortcutOffered = true;
            StatisticUseTimeTotal.getInstance().onPause();
            if (StatisticUseTimeTotal.getInstance().showShortcutIfUsedLong(this, new StatisticUseTimeTotal.OnFinishClickListener() {
                @Override
                public void onFinish() {
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            })) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the superclass's onCreate already sees the
        // content view.
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
        registerEventBus();
        // Registers this live screen, which getInstance() returns from now on.
        instance = (HomeActivity) this;
        addActivity(BaseHomeActivity.getInstance());
        // The extra under this key holds the statistics value and "statistics_key" holds the event
        // id. The event is only sent when the value is present.
        String title = getIntent().getStringExtra("清理大师手机卫士");
        String key = getIntent().getStringExtra("statistics_key");
        if (title != null) {
            Map<String, String> map = new HashMap<>();
            map.put("清理大师手机卫士", title);
            MobclickAgent.onEvent(this, key, map);
        }
        mFM = getSupportFragmentManager();
        // initView reads the subclass's flags and icons, so they must be ready before this call.
        initView();
        WindowFactory.getInstance().attach(this);
        noFinishAnimation(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterEventBus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean select0 = intent.getBooleanExtra("select0", false);
        Log.d("HomeActivity", "select0:" + select0);
        // "select0" jumps back to the first tab. A rescan runs whenever the first tab is showing,
        // whether or not it was just selected.
        if (select0) {
            viewPager.setCurrentItem(0);
        }
        if (viewPager.getCurrentItem() == 0) {
            scanAgain();
        }
    }

    protected void onResume() {
        super.onResume();
        StatisticUseTimeTotal.getInstance().onResume();
        //首页恢复显示后，检查下载和安装
        DownLoadFactory.getInstance().checkDownloads(AppContextHolder.getContext(), null, PushManager.getPushData(getApplicationContext()));
        DownLoadFactory.getInstance().getInstallManager().checkInstall(AppContextHolder.getContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticUseTimeTotal.getInstance().onPause();
    }

    protected abstract int[] selectedIcons();

    protected abstract int[] unselectedIcons();

    protected abstract boolean[] tabFlags();

    protected abstract HomeActivity.MyFragmentPagerAdapter createPagerAdapter();

    protected abstract String[] tabTitles();

    protected abstract int[] tabTextColors();

    protected abstract void registerEventBus();

    protected abstract void unregisterEventBus();

    /**
     * Hook for a rescan of the first tab; it does nothing by default.
     */
    public void scanAgain() {
    }

}
