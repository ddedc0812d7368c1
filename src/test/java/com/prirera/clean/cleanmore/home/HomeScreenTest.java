/*
 * Tests the home screen launched from the splash: the tab set chosen by the live config, tab
 * selection, the back key with its interstitial, exit and shortcut dialog, the task-to-back
 * broadcast, the select0 extra, and pushed apps queued for download and installed. A fake clock
 * drives the use-time counter, so tests move it with ShadowSystemClock before pressing back.
 * Pushed apps are placed in PushManager's preferences before launch, and downloads are checked
 * through the shadow DownloadManager.
 */
package com.prirera.clean.cleanmore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirera.clean.AppStart;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.activity.PureNewsActivity;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.GamePagerFragment;
import com.prirera.clean.cleanmore.phonemanager.mainfragment.HomeFragment;
import com.prirera.clean.cleanmore.phonemanager.server.LockScreenService;
import com.prirera.clean.cleanmore.utils.DateUtils;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;
import com.prirera.killbackground.download.PushManager;
import com.prirera.update.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The use-time counter reads System.currentTimeMillis(); instrumenting that class lets the test
// clock stand for a minute of use.
@Config(instrumentedPackages = "com.prirera.clean.cleanmore.utils.StatisticUseTimeTotal")
public class HomeScreenTest {
    /**
     * One pushed app as PushManager's JSON: display name, package name and APK URL.
     */
    private static final String WEATHER =
            "{\"name\":\"天气\",\"packageName\":\"com.example.weather\",\"url\":\"https://apps.example/weather.apk\"}";

    @Before
    public void setUp() {
        // The use-time counter is one object for the whole process and the fake clock starts
        // again in every test: start each test a day later, as a user coming back.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // Clears analytics events so the contains checks see only this test's events.
        MobclickAgent.EVENTS.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both key events are sent because an activity handles back when the key goes up; idling then
     * runs what the press posted.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Stores the pushed-app JSON where PushManager keeps it; commit() writes at once, before the
     * launch that reads it.
     */
    private static void push(String apps) {
        RuntimeEnvironment.getApplication().getSharedPreferences(PushManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(PushManager.KEY_APPS, apps).commit();
    }

    /**
     * Queries all downloads and returns the request behind the first row; at least one must be
     * queued, or reading the row fails.
     */
    private static DownloadManager.Request firstQueued(DownloadManager dm) {
        Cursor queued = dm.query(new DownloadManager.Query());
        queued.moveToFirst();
        return shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
    }

    /**
     * Drives the lifecycle directly, since launchHome returns the activity without its controller.
     */
    private static void pauseAndResume(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /**
     * Each tab's icon, title and badge live in its custom view and are looked up there by id.
     */
    private static View tabView(HomeActivity home, int position, int id) {
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        return tabs.getTabAt(position).getCustomView().findViewById(id);
    }

    /**
     * The shadow remembers the resource a drawable came from, so icons compare as R.drawable ids.
     */
    private static int iconOf(HomeActivity home, int position) {
        return shadowOf(((ImageView) tabView(home, position, R.id.iv_tab)).getDrawable()).getCreatedFromResId();
    }

    private static int colorOf(HomeActivity home, int position) {
        return ((TextView) tabView(home, position, R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void tabSetFollowsTheConfig() {
        // With news off, the shipped three tabs drop to two.
        AppStart.config().noNews = true;
        HomeActivity home = AppStart.launchHome();
        // BaseHomeActivity's static instance must point at this launch.
        assertSame(home, BaseHomeActivity.getInstance());

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("首页", ((TextView) tabView(home, 0, R.id.tv_title)).getText().toString());
        assertEquals("游戏", ((TextView) tabView(home, 1, R.id.tv_title)).getText().toString());
        // Tab 0 starts selected, with the green icon and blue title; tab 1 shows the grey icon and
        // white title.
        assertEquals(R.drawable.clean_icon_selected_green, iconOf(home, 0));
        assertEquals(R.drawable.game_icon_grey, iconOf(home, 1));
        assertEquals(ContextCompat.getColor(home, R.color.main_blue_new), colorOf(home, 0));
        assertEquals(ContextCompat.getColor(home, R.color.white), colorOf(home, 1));
        // The fragment manager lists the pages in tab order here: home, then games.
        List<androidx.fragment.app.Fragment> pages = home.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(0) instanceof HomeFragment);
        assertTrue(pages.get(1) instanceof GamePagerFragment);

        // noNews is still set from above, so with games off too only the home page is left and the
        // tab bar is hidden.
        AppStart.config().noGames = true;
        HomeActivity onlyHome = AppStart.launchHome();
        assertEquals(View.GONE, onlyHome.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(1, ((ViewPager) onlyHome.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void selectingTheNewsTabSwapsIconsClearsTheBadgeAndReports() {
        HomeActivity home = AppStart.launchHome();
        View badge = tabView(home, 2, R.id.tv_tips);
        // The news tab carries a badge until it is first selected.
        assertEquals(View.VISIBLE, badge.getVisibility());

        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();

        // The pager follows the tab to page 2.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(R.drawable.hot_icon_selected_green, iconOf(home, 2));
        assertEquals(ContextCompat.getColor(home, R.color.main_blue_new), colorOf(home, 2));
        assertEquals(R.drawable.clean_icon_grey, iconOf(home, 0));
        assertEquals(ContextCompat.getColor(home, R.color.white), colorOf(home, 0));
        assertEquals(View.GONE, badge.getVisibility());
        // Selecting stores a time from today under new_day in the update preferences file and
        // clears the newUser_hot flag.
        assertTrue(DateUtils.isToday(PreferenceUtils.getLong(home, "new_day", 0)));
        assertFalse(SharedPreferencesUtil.getBoolean("newUser_hot", true));
        assertTrue(MobclickAgent.EVENTS.contains("home_module|{清理大师手机卫士=今日热点}"));
    }

    @Test
    public void backShowsTheInterstitialOrExitsAndStopsTheLockScreenService() {
        HomeActivity withAds = AppStart.launchHome();
        pressBack(withAds);
        // The GDT stand-in serves no ad, so show(true) finishes the home screen.
        assertTrue(withAds.isFinishing());

        AppStart.config().noAds = true;
        // The lock-screen service is created before launch so that the back exit can be seen to
        // stop it.
        ServiceController<LockScreenService> lockScreen = Robolectric.buildService(LockScreenService.class).create();
        HomeActivity home = AppStart.launchHome();
        pressBack(home);
        assertTrue(home.isFinishing());
        // isStoppedBySelf shows the service ended itself through stopSelf.
        assertTrue(shadowOf(lockScreen.get()).isStoppedBySelf());
    }

    @Test
    public void backAfterAMinuteOffersTheNewsShortcutFirst() {
        // shipped config: after the dialog the back press goes on to the interstitial, which finishes
        HomeActivity home = AppStart.launchHome();
        // 61 seconds of use passes the one-minute mark, so back shows the shortcut dialog instead
        // of exiting.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        pressBack(home);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // While the dialog is open, the home screen stays.
        assertFalse(home.isFinishing());

        // Confirming pins the news shortcut and lets back go on to exit.
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        assertTrue(SharedPreferencesUtil.getBoolean("shortcut_news", false));
        List<ShortcutInfo> pinned = home.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("今日热点", pinned.get(0).getShortLabel().toString());
        assertEquals(PureNewsActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void useTimeCountsAcrossAShortVisitElsewhereAndCancelAlsoExits() {
        // Ads are off, so leaving does not depend on an interstitial.
        AppStart.config().noAds = true;
        HomeActivity home = AppStart.launchHome();
        // 40 s, then 5 s away, then 25 s: only 40 + 25 = 65 s of use count, which is over a
        // minute, while 40 s alone would not be, so the dialog proves that time after the resume
        // is added.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(25));
        pressBack(home);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel still exits, but pins no shortcut and leaves shortcut_news false.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        idle();
        assertTrue(home.isFinishing());
        assertFalse(SharedPreferencesUtil.getBoolean("shortcut_news", false));
        assertTrue(home.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
    }

    @Test
    public void taskToBackBroadcastMovesTheHomeTaskBack() {
        // Makes Robolectric check the exported flag as Android 14 does for the manifest's target.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // The property is cleared in finally so later tests run without the check.
        try {
            HomeActivity home = AppStart.launchHome();
            // setPackage keeps the broadcast inside the app, and the home screen's receiver must
            // then move the task back.
            home.sendBroadcast(new Intent("com.action.tasktoback").setPackage(home.getPackageName()));
            idle();
            assertTrue(shadowOf(home).isTaskMovedToBack());
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    @Test
    public void newIntentWithSelect0ReturnsToTheFirstTab() {
        HomeActivity home = AppStart.launchHome();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Tab 2 is shown first so the return to 0 is visible.
        pager.setCurrentItem(2);

        // Delivers a new intent with select0 as a relaunch would, without recreating the activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, new Intent().putExtra("select0", true));
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void resumeQueuesPushedAppsAndOpensTheInstallerForADownloadedOne() {
        Application app = RuntimeEnvironment.getApplication();
        push("[" + WEATHER + "]");
        HomeActivity home = AppStart.launchHome();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Launch and resume queue exactly one download, the weather APK, and start no installer
        // yet.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = firstQueued(dm);
        assertEquals("https://apps.example/weather.apk", shadowOf(request).getUri().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Marking it successful and resuming again must open the package installer for the APK.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        pauseAndResume(home);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Still one request: a finished download is not fetched again.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void installedAppsAreNotFetchedAndFailedDownloadsAreQueuedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // The installed package is already present, so only the weather entry is queued.
        shadowOf(app.getPackageManager()).installPackage(installed);
        push("[{\"name\":\"已装\",\"packageName\":\"com.example.installed\",\"url\":\"https://apps.example/installed.apk\"},"
                + WEATHER + "]");
        HomeActivity home = AppStart.launchHome();

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = firstQueued(dm);
        assertEquals("https://apps.example/weather.apk", shadowOf(request).getUri().toString());

        // A failed download is queued again on the next resume, making two requests in all, and no
        // installer opens.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        pauseAndResume(home);
        assertEquals(2, shadowOf(dm).getRequestCount());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
