/*
 * Drives each home-tab job through the real launch path and checks what it shows, what it starts
 * and what it logs. launch() clears the log and the startup intents, so log and intent checks see
 * only what the test triggers. assertStarted pops the next started intent and checks its target
 * and its two extras. Tests that change AppStart.config() do so before launch(), because home
 * reads those settings as it starts. The tap-throttle tests wait with real Thread.sleep calls
 * between taps.
 */
package com.prirera.clean.cleanmore.phonemanager.mainfragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.*;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.prirera.clean.*;
import com.prirera.clean.cleanmore.home.HomeActivity;
import com.prirera.clean.cleanmore.junk.SilverActivity;
import com.prirera.clean.cleanmore.jurisdictionview.JurisdictionActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.*;
import com.prirera.clean.cleanmore.qq.activity.QQActivity;
import com.prirera.clean.cleanmore.uninstall.activity.UninstallActivity;
import com.prirera.clean.cleanmore.utils.Util;
import com.prirera.clean.cleanmore.web.WebHtmlActivity;
import com.prirera.clean.cleanmore.wechat.WeChatActivity;
import com.prirera.csj.dialog.DislikeDialog;
import com.prirera.killbackground.view.RocketCleanActivity;
import com.prirera.update.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The home tab's jobs, each driven from the launcher (SplashActivity → HomeActivity → HomeFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeTabTest {
    private HomeActivity launch() {
        // Cleared here so that, on a second launch, an empty log proves no new load was attempted.
        ShadowLog.clear();
        HomeActivity home = AppStart.launchHome();
        // Drops the intents from the splash-to-home start, so the next started intent is one
        // caused by the test.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static void idle(long millis) {
        // idleFor advances the looper's fake clock, which runs delayed posts such as the gauge
        // animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static HomeFragment fragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    private static void assertStarted(Activity from, Class<?> cls, String label) {
        // getNextStartedActivity consumes the intent, so calls made one after another check
        // successive launches.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The extra under "清理大师手机卫士" carries the label of the tapped entry, and statistics_key
        // records home as the source.
        assertEquals(label, intent.getStringExtra("清理大师手机卫士"));
        assertEquals("home", intent.getStringExtra("statistics_key"));
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void click(AlertDialog dialog) {
        // The short idle lets the dialog's follow-up posts run, such as the next dialog or an
        // activity start.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    // job 1
    @Test
    public void storageGaugeShowsUsedShareOfExternalStorage() {
        // 575 of 1000 blocks free: 42% used (long division) + 0.5, animated to 43.0
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 575);
        HomeActivity home = launch();
        idle(1000);
        // Used space counts available blocks and not free ones: 1000 - 575 = 425 blocks, shown
        // together with the 1000-block total.
        assertEquals("已用" + Util.formatSize(425L * ShadowStatFs.BLOCK_SIZE) + " / 共" + Util.formatSize(1000L * ShadowStatFs.BLOCK_SIZE),
                ((TextView) home.findViewById(R.id.tv_memory_size_desc)).getText().toString());

        final List<Float> arc = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final int[] ticks = {0};
        // A recording Canvas captures the gauge's arcs, texts and lines in call order without
        // rendering anything.
        home.findViewById(R.id.pw_memory_size).draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arc.addAll(Arrays.asList(start, sweep));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                ticks[0]++;
            }
        });
        // Two arcs: a full background ring from 0°, then the used arc from 90° sweeping 43% of
        // 360°, which is 154.8°.
        assertEquals(Arrays.asList(0f, 360f, 90f, 360f * 43 / 100), arc);
        assertEquals(Arrays.asList("43%"), texts);
        assertEquals(0, ticks[0]);
    }

    // job 2
    @Test
    public void mainFunctionsOpenAccelerateAndSoftwareManager() throws InterruptedException {
        HomeActivity home = launch();
        GridView grid = home.findViewById(R.id.gv_mainfunction);
        // Exactly two main functions are shown. The first opens the accelerate screen with the
        // label "home".
        assertEquals(2, grid.getChildCount());
        assertEquals("软件管理", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_item_mainfunction)).getText());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertStarted(home, RocketCleanActivity.class, "home");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // A second tap within 1 s of the first is ignored, and the 1001 ms real sleep clears that
        // window.
        assertNull("tap within 1 s is dropped", shadowOf(home).getNextStartedActivity());
        Thread.sleep(1001);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertStarted(home, UninstallActivity.class, "软件管理");
    }

    // job 3
    @Test
    public void moreFunctionsOpenTheSixCleaners() throws InterruptedException {
        HomeActivity home = launch();
        RecyclerView list = home.findViewById(R.id.rvp_morefunction);
        // header, six functions, the 清理增强 footer
        assertEquals(8, list.getAdapter().getItemCount());
        // The header takes a span of 3, so it fills a whole row above the three-across function
        // items.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gv_mainfunction));
        String[] titles = {"微信清理", "QQ清理", "安装包清理", "大文件清理", "相册清理", "音乐清理"};
        Class<?>[] targets = {WeChatActivity.class, QQActivity.class, ApkManagerActivity.class,
                FileManagerActivity.class, PicManagerActivity.class, MusicManagerActivity.class};
        for (int i = 0; i < 6; i++) {
            // The +1 skips the header at adapter position 0.
            View item = list.findViewHolderForAdapterPosition(i + 1).itemView;
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.tv_file_manager_title)).getText());
            assertNotNull(((ImageView) item.findViewById(R.id.iv_file_manager_icon)).getDrawable());
            item.performClick();
            assertStarted(home, targets[i], titles[i]);
            item.performClick();
            assertNull("tap within 500 ms is dropped", shadowOf(home).getNextStartedActivity());
            // The wait lets the next item's first tap start its screen.
            Thread.sleep(501);
        }
    }

    // job 4
    @Test
    public void onekeyAndSettings() {
        HomeActivity home = launch();
        home.findViewById(R.id.pb_ram_prompt).performClick();
        assertStarted(home, SilverActivity.class, "一键优化");
        ImageView setting = home.findViewById(R.id.iv_setting);
        // With the novel feature on, the settings button shows the withdraw icon, yet it still
        // opens SettingsActivity.
        assertEquals(R.drawable.withdraw, shadowOf(setting.getDrawable()).getCreatedFromResId());
        setting.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // jobs 4 and 6: without the novel feature no withdraw icon, coins or red packet
    @Test
    public void novelOffKeepsSettingIconAndHidesRewards() {
        // Set before launch so that home reads it while it starts.
        AppStart.config().noNovel = true;
        HomeActivity home = launch();
        assertEquals(R.drawable.home_setting, shadowOf(((ImageView) home.findViewById(R.id.iv_setting)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_coin1).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // job 5
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void stickyHeaderShrinksAndGrowsWhileListAtTop() {
        HomeActivity home = launch();
        View sticky = home.findViewById(R.id.sticky_layout);
        View header = home.findViewById(R.id.sticky_header);
        // fullHeight is read before any drag. y starts 40 px below the header, inside the sticky
        // layout.
        int fullHeight = header.getHeight();
        float y = fullHeight + 40;
        drag(sticky, y, -120);
        assertTrue(header.getHeight() < fullHeight);
        // The content's scale follows the header's height ratio: a header shrunk to half its
        // height gives a scale of 0.5.
        assertEquals((float) header.getHeight() / fullHeight, home.findViewById(R.id.ll_head_content).getScaleX(), 0.01f);
        drag(sticky, y, 400);
        // Dragging 400 px down only brings the header back to its full height, with a scale of
        // exactly 1.
        assertEquals(fullHeight, header.getHeight());
        assertEquals(1f, home.findViewById(R.id.ll_head_content).getScaleY(), 0.001f);
        // list scrolled off its top: the drag goes to the list
        ((RecyclerView) home.findViewById(R.id.rvp_morefunction)).scrollBy(0, 60);
        // With the list scrolled 60 px down, the same upward drag leaves the header at full
        // height.
        idle(100);
        drag(sticky, y, -120);
        assertEquals(fullHeight, header.getHeight());
    }

    /**
     * Sends DOWN, then four MOVEs at quarter steps 10 ms apart, then UP at 50 ms. With dy = -120
     * the MOVEs land at -30, -60, -90 and -120, and the final idle lets posted layout changes
     * settle.
     */
    private static void drag(View view, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
        idle(50);
    }

    // job 6
    @Test
    public void coinOpensDoubleRewardThenFullVideoWhichTellsNoAd() {
        HomeActivity home = launch();
        ImageView coin = home.findViewById(R.id.iv_coin1);
        assertEquals(View.VISIBLE, coin.getVisibility());
        coin.performClick();
        // The tapped coin's image goes fully transparent at once, and the double-reward dialog
        // opens.
        assertEquals(0, coin.getImageAlpha());
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("奖励双倍", shadowOf(reward).getTitle());
        click(reward);
        FullVideoActivity video = AppStart.startNext(home, FullVideoActivity.class); // shipped: adclosable
        // No ad is available, so the video screen shows the toast and finishes itself.
        assertEquals("暂无视频，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());

        HomeActivity again = launch();
        // On relaunch coin1 stays hidden while coin2 is shown.
        assertEquals("clicked in the last 5 minutes", View.INVISIBLE, again.findViewById(R.id.iv_coin1).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_coin2).getVisibility());
    }

    // job 6
    @Test
    public void dailyRedPacketOncePerPeriodLeadsToRewardVideo() {
        // With adclosable off, the double reward leads to RewardVideoActivity rather than
        // FullVideoActivity.
        AppStart.config().adclosable = false;
        HomeActivity home = launch();
        AlertDialog envelope = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("每日领红包", shadowOf(envelope).getTitle());
        click(envelope);
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("奖励双倍", shadowOf(reward).getTitle());
        click(reward);
        RewardVideoActivity video = AppStart.startNext(home, RewardVideoActivity.class);
        assertEquals("暂无视频，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());

        // The reset clears the latest dialog, so a null after the relaunch means no envelope was
        // shown.
        ShadowAlertDialog.reset();
        launch();
        assertNull("once per reward period", ShadowAlertDialog.getLatestAlertDialog());
    }

    // job 7
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void floatBonusOpensWebPageAndMiniAppOpensDeepLink() {
        HomeActivity home = launch();
        View floatIcon = home.findViewById(R.id.float_icon);
        assertEquals(View.VISIBLE, floatIcon.getVisibility());
        // with the list at its end, the icon covers no row
        RecyclerView list = home.findViewById(R.id.rvp_morefunction);
        // Scrolls to the last item, the footer, so the check covers the end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        Rect icon = new Rect();
        floatIcon.getGlobalVisibleRect(icon);
        assertTrue(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.getGlobalVisibleRect(new Rect()));
        // Every visible row is checked against the icon's rectangle, not just the footer.
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect row = new Rect();
            list.getChildAt(i).getGlobalVisibleRect(row);
            assertFalse(Rect.intersects(row, icon));
        }
        floatIcon.performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebHtmlActivity.class.getName(), web.getComponent().getClassName());
        // The page address must end with the device id from MarketApplication.verify, and flag 22
        // is passed along with it.
        assertTrue(web.getStringExtra("html").endsWith("deviceId=" + MarketApplication.verify));
        assertEquals(22, web.getIntExtra("flag", 0));

        View miniApp = home.findViewById(R.id.iv_clean_advertisement);
        miniApp.performClick();
        // With no app able to handle the deep link, nothing is started and a toast is shown
        // instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("未安装可打开小程序的应用", ShadowToast.getTextOfLatestToast());
        // Registers an activity that accepts ACTION_VIEW for the sslocal scheme, so the next tap
        // resolves and starts an intent whose host is microapp.
        ComponentName handler = new ComponentName("com.example.mini", "com.example.mini.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("sslocal");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(handler, filter);
        miniApp.performClick();
        assertEquals("microapp", shadowOf(home).getNextStartedActivity().getData().getHost());
    }

    // job 8
    @Test
    public void homeNativeAdFallsBackThenLeavesContainerEmptyAndKeepsPeriod() {
        AppStart.config().gdtPreferred = false;
        AppStart.config().csjPreferred = true;
        HomeActivity home = launch();
        List<String> tries = logs("NativeAdAction");
        // With csj preferred, csj loads first; gdt is tried only after csj reports no ad, and
        // gdt's own failure is the last log line.
        assertEquals("load csj", tries.get(0));
        assertTrue(tries.indexOf("load gdt") > tries.indexOf("csj no ad: no ad"));
        assertEquals("gdt no ad: no ad", tries.get(tries.size() - 1));
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.bannerContainer)).getChildCount());

        // Stamping the last-show time as now makes the relaunch skip loading entirely, so the
        // NativeAdAction log stays empty.
        PreferenceUtils.putLong(home, "old_home_native_ad_time", System.currentTimeMillis());
        launch();
        assertEquals(new ArrayList<String>(), logs("NativeAdAction"));
    }

    // job 9
    @Test
    public void fullFragmentPadsToolbarAppliesStatusBarAndInitsTopOn() {
        HomeActivity home = launch();
        int resId = home.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The toolbar's top padding equals the platform status_bar_height dimension, so content
        // starts below the status bar.
        assertEquals(home.getResources().getDimensionPixelSize(resId), home.findViewById(R.id.rl_toolbar).getPaddingTop());
        // A single ATSDK log line shows that TopOn is set up once per launch.
        assertEquals(1, logs("ATSDK").size());
        home.getWindow().setStatusBarColor(Color.RED);
        // Making the fragment visible again resets the status bar to transparent, overriding the
        // red set just before.
        fragment(home).setUserVisibleHint(true);
        assertEquals(Color.TRANSPARENT, home.getWindow().getStatusBarColor());
    }

    // job 10
    @Test
    public void dislikeDialogReportsPickedWordAndCloses() {
        List<FilterWord> words = Arrays.asList(new FilterWord("重复"), new FilterWord("不感兴趣"));
        // The lambda supplies the filter words, and the dialog lists exactly these two.
        DislikeDialog dialog = new DislikeDialog(launch(), () -> words);
        List<FilterWord> picked = new ArrayList<>();
        dialog.setOnDislikeItemClick(picked::add);
        dialog.show();
        idle(10);
        // The word list is the first child of the dialog's content view.
        ListView listView = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, listView.getCount());
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        // Only the tapped word is reported, and the dialog closes itself afterwards.
        assertEquals(words.subList(1, 2), picked);
        assertFalse(dialog.isShowing());
    }

    // job 11
    @Test
    public void jurisdictionFooterOpensJurisdictionScreenWhileAPermissionIsMissing() {
        HomeActivity home = launch();
        RecyclerView list = home.findViewById(R.id.rvp_morefunction);
        assertEquals(8, list.getAdapter().getItemCount());
        // The footer sits at position 7 and also takes a span of 3.
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(7));
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.jurisdiction_open).performClick();
        assertStarted(home, JurisdictionActivity.class, "清理增强");

        // With overlay drawing and usage-stats access both granted, the relaunched list drops the
        // footer and has seven items.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ALLOWED);
        list = launch().findViewById(R.id.rvp_morefunction);
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
