package com.prirera.clean.cleanmore.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.androidquery.util.AQUtility;
import com.prirera.ad.InterstitialAdAction;
import com.prirera.ad.UnifiedInterstitialAdAction;
import com.prirera.clean.MarketApplication;
import com.prirera.clean.R;
import com.prirera.clean.SplashActivity;
import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.GamePagerFragment;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.HomeFragment;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.HotNewsFragment;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.SoftwareManagerFragment;
import com.prirera.csj.config.TTAdManagerHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Concrete home screen. The tab set is chosen by flags delivered in SplashActivity.MessageEventB.
 */
public class HomeActivity extends BaseHomeActivity {
    private UnifiedInterstitialAdAction unifiedInterstitialAction;
    private InterstitialAdAction interstitialAction;
    private boolean hotNewsFlag = false;
    private boolean softwareFlag = false;
    private boolean homeSoftwareFlag = false;
    private boolean gameFlag = false;

    private boolean newUserFlag = false;
    private boolean shortcutFlag = false;
    private String logTag = "HomeActivity";
    private MyFragmentPagerAdapter fragmentAdapter;
    public boolean isVisible;
    private ListenerLockerReceiver lockerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Flags and icons must be set before super.onCreate, because the base onCreate calls
        // initView. At this point fragmentAdapter is still null, so no refresh happens.
        hasVirtualStatusBar = true;
        updateIcons();
        super.onCreate(savedInstanceState);
        isDarkStatusBar = true;
        if (tabLayout != null) {
            tabLayout.setBackgroundResource(R.drawable.tabbar);
        }
        //已阅读隐私政策时，请求穿山甲SDK所需权限
        if (MarketApplication.getInstance().isReadPolicy()) {
            TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        }
        AQUtility.setDebug(false);
        if (lockerReceiver == null) {
            lockerReceiver = new ListenerLockerReceiver();
        }
        lockerReceiver.register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unifiedInterstitialAction != null && unifiedInterstitialAction.interstitialAd != null) {
            unifiedInterstitialAction.interstitialAd.destroy();
        }
        if (interstitialAction != null && interstitialAction.interstitialAd != null) {
            interstitialAction.interstitialAd.destroy();
        }
        if (lockerReceiver != null) {
            lockerReceiver.unregister(this);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final SplashActivity.MessageEventB event) {
        softwareFlag = event.software;
        homeSoftwareFlag = event.homeSoftware;
        hotNewsFlag = event.hotNews;
        gameFlag = event.game;
        newUserFlag = event.newUser;
        shortcutFlag = event.shortcut;
        updateIcons();
    }

    /**
     * 根据开关配置标签图标
     */
    private void updateIcons() {
        // Hidden tabs, or neither news nor games on, give a single home tab.
        if (tabsHidden || (!hotNewsFlag && !gameFlag)) {
            selectedIconRes = new int[]{R.drawable.clean_icon_selected_green};
            unselectedIconRes = new int[]{R.drawable.clean_icon_grey};
        } else {
            if (hotNewsFlag && gameFlag) {
                // Three tabs in the order home, game, news, matching tabTitles() and getItem().
                selectedIconRes = new int[]{R.drawable.clean_icon_selected_green, R.drawable.game_icon_selected_green, R.drawable.hot_icon_selected_green};
                unselectedIconRes = new int[]{R.drawable.clean_icon_grey, R.drawable.game_icon_grey, R.drawable.hot_icon_grey};
            } else if (hotNewsFlag) {
                selectedIconRes = new int[]{R.drawable.clean_icon_selected_green, R.drawable.hot_icon_selected_green};
                unselectedIconRes = new int[]{R.drawable.clean_icon_grey, R.drawable.hot_icon_grey};
            } else if (gameFlag) {
                selectedIconRes = new int[]{R.drawable.clean_icon_selected_green, R.drawable.game_icon_selected_green};
                unselectedIconRes = new int[]{R.drawable.clean_icon_grey, R.drawable.game_icon_grey};
            }
        }
        // With POSITION_NONE below, this refresh rebuilds every page for the new tab set.
        if (fragmentAdapter != null) {
            fragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int[] selectedIcons() {
        return selectedIconRes;
    }

    @Override
    protected int[] unselectedIcons() {
        return unselectedIconRes;
    }

    @Override
    protected boolean[] tabFlags() {
        // Must follow the order the base class reads: hot news, home, software, game.
        return new boolean[]{hotNewsFlag, homeSoftwareFlag, softwareFlag, gameFlag};
    }

    @Override
    protected MyFragmentPagerAdapter createPagerAdapter() {
        fragmentAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        return fragmentAdapter;
    }

    @Override
    protected String[] tabTitles() {
        // Titles follow the same flag combinations and order as the icon arrays.
        if (!hotNewsFlag && !gameFlag) {
            return new String[]{getString(R.string.home)};
        }
        if (hotNewsFlag && !gameFlag) {
            return new String[]{getString(R.string.home), getString(R.string.hot_title)};
        }

        if (gameFlag && !hotNewsFlag) {
            return new String[]{getString(R.string.home), getString(R.string.game)};
        }
        return new String[]{getString(R.string.home), getString(R.string.game), getString(R.string.hot_title)};
    }

    @Override
    protected int[] tabTextColors() {
        // Index 0 is the selected text color and index 1 the unselected one.
        return new int[]{ContextCompat.getColor(this, R.color.main_blue_new), ContextCompat.getColor(this, R.color.white)};
    }

    @Override
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When ads are allowed, back shows an interstitial and returns true. The key is consumed,
        // so default back handling does not run.
        if (!MasterCenter.getConfig().isNoAds() && !MasterCenter.isAdDisabled() && keyCode == KeyEvent.KEYCODE_BACK) {
            unifiedInterstitialAction = UnifiedInterstitialAdAction.create(this);
            unifiedInterstitialAction.show(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        isVisible = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isVisible = false;
        super.onStop();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final InterstitialAdAction.FullVideoEvent event) {
        // Only events with showAd set trigger an interstitial.
        if (event.showAd) {
            EventBus.getDefault().removeStickyEvent(event);
            unifiedInterstitialAction = UnifiedInterstitialAdAction.create(this);
            unifiedInterstitialAction.show(true);
        }
    }

    /**
     * 监听锁屏界面发出的广播，收到后将任务移到后台
     */
    public class ListenerLockerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Only this action is handled. moveTaskToBack(false) moves the task only when this
                // activity is its root.
                if (action.equals("com.action.tasktoback")) {
                    Log.d(logTag, "onReceive tasktoback action from LockScreenActivity");
                    moveTaskToBack(false);
                }
            }
        }

        public void register(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.action.tasktoback");
            Log.d(logTag, "registerReceiver tasktoback action from LockScreenActivity");
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, intentFilter);
            }
        }


        public void unregister(Context context) {
            // Exceptions are swallowed. For example, unregistering a receiver twice throws
            // IllegalArgumentException.
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }
    }

    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count follows the icon array, so it changes whenever updateIcons replaces it.
            return selectedIconRes.length;
        }

        /**
         * 软件管理页面
         */
        private SoftwareManagerFragment createSoftwareFragment() {
            SoftwareManagerFragment fragment = new SoftwareManagerFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("toolbar", true);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == ((Fragment) o).getView();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged replaces all fragments.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("MyPagerAdapter", "homeSoftwareFlag:" + homeSoftwareFlag + "/hotNewsFlag:" + hotNewsFlag);

            // With tabs hidden, every position gets the home fragment.
            if (tabsHidden) {
                return HomeFragment.newInstance(newUserFlag, shortcutFlag);
            }
            switch (position) {
                case 0:
                    return HomeFragment.newInstance(newUserFlag, shortcutFlag);
                case 1:
                    // Position 1 is the game page when games are on, otherwise news. Position 2
                    // exists only when both are on.
                    if (gameFlag)
                        return new GamePagerFragment();
                    else {
                        return new HotNewsFragment();
                    }
                case 2:
                    return new HotNewsFragment();
                default:
                    break;
            }
            return HomeFragment.newInstance(newUserFlag, shortcutFlag);
        }

    }

}
