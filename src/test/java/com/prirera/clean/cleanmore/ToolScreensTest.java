/*
 * Drives the tool screens from the launcher: the home grid's speed-up and software-manager
 * entries, the settings page's shortcut, float-window and permission rows, and the game tab. Each
 * test first prepares the shadowed system services (installed packages, memory, usage stats,
 * app-ops, overlay permission), then launches home through AppStart, clicks through, and checks
 * the started intents, the shown texts and the recorded analytics events. Screens opened by an
 * intent are built with Robolectric from that same intent, so its extras and flags reach them as
 * they would on a device.
 */
package com.prirera.clean.cleanmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirera.clean.AppStart;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.customview.CustomGridView;
import com.prirera.clean.cleanmore.home.HomeActivity;
import com.prirera.clean.cleanmore.junk.SilverActivity;
import com.prirera.clean.cleanmore.jurisdictionview.JurisdictionActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.PureNewsActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.SettingsActivity;
import com.prirera.clean.cleanmore.phonemanager.server.FloatWindowService;
import com.prirera.clean.cleanmore.uninstall.activity.UninstallActivity;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;
import com.prirera.clean.cleanmore.wechat.WeChatActivity;
import com.prirera.killbackground.view.RocketCleanActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Casts the found view to TextView, so an id that is missing or not a TextView fails the test
     * with an exception rather than an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers a package with the shadow package manager; the label is set as nonLocalizedLabel
     * so no resources are needed, and system becomes FLAG_SYSTEM, which the software-manager test
     * expects to be hidden.
     */
    private static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Home's settings icon must start SettingsActivity, which startNext asserts before building
     * the screen from that intent.
     */
    private static SettingsActivity openSettings() {
        HomeActivity home = AppStart.launchHome();
        home.findViewById(R.id.iv_setting).performClick();
        return AppStart.startNext(home, SettingsActivity.class);
    }

    /**
     * Searches the views added through the shadow window manager for the one holding the float
     * list; null means no float window is attached, which the end of the float-window test checks.
     */
    private static View floatWindow(WindowManager wm) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.rv_float_window) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void accelerateFromHomeGridShowsMemoryAndStopsTheOtherRunningApps() {
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.music", "示例音乐", false);
        install("com.example.reader", "示例阅读", false);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB free means 3 of 4 GiB are used, the 75% expected below.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf(am).setMemoryInfo(memory);
        // used recently: this app and the music app; the reader app was last used two hours ago
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // All three records share one window, from three hours back to one second ago; only
        // lastTimeUsed differs, one minute ago against two hours ago.
        for (String pkg : new String[]{app.getPackageName(), "com.example.music", "com.example.reader"}) {
            long used = pkg.equals("com.example.reader") ? now - 2 * 60 * 60 * 1000 : now - 60 * 1000;
            shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 3 * 60 * 60 * 1000).setLastTimeStamp(now - 1000).setLastTimeUsed(used).build());
        }
        // Clears earlier events so the checks below see only events from this test.
        MobclickAgent.EVENTS.clear();

        HomeActivity home = AppStart.launchHome();
        CustomGridView grid = home.findViewById(R.id.gv_mainfunction);
        // Position 0 of the main-function grid is the speed-up entry, which must open
        // RocketCleanActivity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        RocketCleanActivity rocket = AppStart.startNext(home, RocketCleanActivity.class);

        assertTrue(MobclickAgent.EVENTS.contains("home|{清理大师手机卫士=home}"));
        assertEquals("内存已用 75%", text(rocket, R.id.tv_memory_used));
        // Of the three recent packages only the music app is expected to count: the app itself and
        // the reader, idle for two hours, are left out.
        assertEquals("正在运行 1 个应用", text(rocket, R.id.tv_running_count));
        ListView list = rocket.findViewById(R.id.lv_running_apps);
        assertEquals("示例音乐", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_app_name)).getText().toString());

        rocket.findViewById(R.id.btn_accelerate).performClick();

        // The shadow records the package last passed to killBackgroundProcesses, so this proves
        // the music app was the one stopped.
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
        assertEquals("已停止 1 个应用的后台进程", text(rocket, R.id.tv_accelerate_result));
        // stopped here and not used since: not running, also when the screen opens again
        assertEquals("正在运行 0 个应用", text(rocket, R.id.tv_running_count));
        // A fresh instance of the screen must agree, so the stopped state outlives the activity
        // that stopped it.
        assertEquals("正在运行 0 个应用", text(Robolectric.buildActivity(RocketCleanActivity.class).setup().get(), R.id.tv_running_count));
        // A usage record whose lastTimeUsed lies after the stop marks the music app as used again,
        // and the count goes back to one.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.music").setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(System.currentTimeMillis() + 1).build());
        assertEquals("used again", "正在运行 1 个应用", text(Robolectric.buildActivity(RocketCleanActivity.class).setup().get(), R.id.tv_running_count));
    }

    @Test
    public void softwareManagerFromHomeGridListsUserAppsUninstallsAndRefreshes() {
        // One user app and one system app; only the first may appear in the list.
        install("com.example.reader", "示例阅读", false);
        install("com.example.system", "系统组件", true);

        HomeActivity home = AppStart.launchHome();
        CustomGridView grid = home.findViewById(R.id.gv_mainfunction);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(UninstallActivity.class.getName(), open.getComponent().getClassName());
        // opened over the home screen, whose task it keeps
        assertEquals(0, open.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The controller is kept so the screen can be paused and resumed after the uninstall.
        ActivityController<UninstallActivity> controller = Robolectric.buildActivity(UninstallActivity.class, open).setup();
        UninstallActivity uninstall = controller.get();

        assertEquals(View.VISIBLE, uninstall.findViewById(R.id.top_menu).getVisibility());
        assertEquals("软件管理", text(uninstall, R.id.tv_base_title));
        ListView list = uninstall.findViewById(R.id.lv_apps);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            packages.add(((ApplicationInfo) list.getAdapter().getItem(i)).packageName);
        }
        assertFalse(packages.contains("com.example.system"));

        // Clicks the action button in the reader's row; if the reader were missing, indexOf would
        // give -1 and getView would fail.
        list.getAdapter().getView(packages.indexOf("com.example.reader"), null, list).findViewById(R.id.btn_app_action).performClick();
        Intent delete = shadowOf(uninstall).getNextStartedActivity();
        // The screen asks the platform to uninstall through ACTION_DELETE with a package: URI
        // naming the app.
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.reader"), delete.getData());

        // The shadow does not act on that intent, so the removal is done by hand; pausing and
        // resuming then makes the screen reload, with one row fewer and a count one lower.
        shadowOf(uninstall.getPackageManager()).deletePackage("com.example.reader");
        controller.pause().resume();
        assertEquals(packages.size() - 1, list.getAdapter().getCount());
        assertEquals("已安装 " + (packages.size() - 1) + " 款应用", text(uninstall, R.id.tv_app_count));
    }

    @Test
    public void settingsPinsTheNewsShortcut() {
        SettingsActivity settings = openSettings();

        // One click both stores the shortcut_news flag and pins a single shortcut to the news
        // screen.
        settings.findViewById(R.id.ll_setting_shortcut).performClick();

        assertTrue(SharedPreferencesUtil.getBoolean("shortcut_news", false));
        List<ShortcutInfo> pinned = settings.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("今日热点", pinned.get(0).getShortLabel().toString());
        assertEquals(PureNewsActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void floatWindowFromSettingsSwitchOpensItsFourScreens() {
        // Overlay permission is granted first, so the switch starts the service instead of sending
        // the user to the permission page.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.sw_float_window).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), start.getComponent().getClassName());

        // Creating the service from the same intent is expected to attach the float window to the
        // window manager.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, start).create();
        WindowManager wm = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        View window = floatWindow(wm);
        // Views added to the shadow window manager are never laid out, and RecyclerView creates
        // its rows only during layout, so without this measure and layout the list would have no
        // children.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        RecyclerView list = window.findViewById(R.id.rv_float_window);
        // Parallel arrays: row i must carry titles[i] and open targets[i].
        Class<?>[] targets = {HomeActivity.class, RocketCleanActivity.class, SilverActivity.class, WeChatActivity.class};
        String[] titles = {"首页", "手机加速", "垃圾清理", "微信清理"};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tv_function)).getText().toString());
            row.performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            // Each start needs FLAG_ACTIVITY_NEW_TASK because it comes from a service, which has
            // no task of its own.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // Only targets 2 and 3, SilverActivity and WeChatActivity, are also created; the
            // analytics checks below look for events naming those two entries.
            if (i >= 2) {
                Robolectric.buildActivity(targets[i].asSubclass(Activity.class), opened).setup();
            }
        }
        assertTrue(MobclickAgent.EVENTS.contains("floatwindow|{清理大师手机卫士=垃圾清理}"));
        assertTrue(MobclickAgent.EVENTS.contains("floatwindow|{清理大师手机卫士=微信清理}"));

        service.destroy();
        assertEquals(null, floatWindow(wm));
    }

    @Test
    public void floatSwitchWithoutOverlayPermissionOpensItsSettingsPageAndStaysOff() {
        // No overlay permission is granted in this test, unlike the one above.
        SettingsActivity settings = openSettings();
        TextView floatSwitch = settings.findViewById(R.id.sw_float_window);

        floatSwitch.performClick();

        // The switch reverts to off, the overlay-permission settings page is requested, and no
        // service is started.
        assertFalse(((android.widget.CompoundButton) floatSwitch).isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void cleanEnhancementListsMissingPermissionsUntilAllAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is refused through app-ops; with overlay permission also missing, two
        // permission rows are expected.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.ll_setting_jurisdiction).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        ActivityController<JurisdictionActivity> controller = Robolectric.buildActivity(JurisdictionActivity.class, open).setup();
        JurisdictionActivity jurisdiction = controller.get();

        android.view.ViewGroup rows = jurisdiction.findViewById(R.id.ll_jurisdiction_list);
        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, jurisdiction.findViewById(R.id.tv_jurisdiction_none).getVisibility());
        // Row 1 is the usage-access row, since its button opens the usage-access settings page.
        rows.getChildAt(1).findViewById(R.id.btn_jurisdiction_open).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(jurisdiction).getNextStartedActivity().getAction());

        // Both granted in the settings pages: back on the screen nothing is missing.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming stands for coming back from the settings pages; the screen checks
        // again then and shows its none-missing text.
        controller.pause().resume();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, jurisdiction.findViewById(R.id.tv_jurisdiction_none).getVisibility());
        assertTrue(MobclickAgent.EVENTS.contains("settings|{清理大师手机卫士=清理增强}"));
    }

    @Test
    public void gameTabOpensTheMiniGameDeepLink() {
        // The deep link comes from the live config, so the test follows whatever the config holds.
        String deepLink = AppStart.config().miniGameDeepLink;
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.games";
        handler.activityInfo.name = "com.example.games.Main";
        // Registers a handler activity for a VIEW intent on that link, so the link resolves on the
        // shadow device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)), handler);
        HomeActivity home = AppStart.launchHome();

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // Idling lets the pager follow the tab selection before its current item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        home.findViewById(R.id.iv_mini_game).performClick();

        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals(Uri.parse(deepLink), game.getData());
    }
}
