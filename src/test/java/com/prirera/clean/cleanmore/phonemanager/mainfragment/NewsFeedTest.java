/*
 * Drives the news feed end to end under Robolectric against a NewsServer that each test starts on
 * a free port and publishes through the "news.server" system property. Tests open either the home
 * screen's last tab or PureNewsActivity, then find the current NewsItemFragment through
 * HotNewsFragment's ViewPager. They read its RecyclerView both as adapter data counts and as
 * laid-out rows. Loading happens off the main thread, so every wait alternates idling the main
 * looper with real sleeps. Some tests repoint the property at a closed port or at an HttpServer
 * with fixed error statuses to reach the retry screen.
 */
package com.prirera.clean.cleanmore.phonemanager.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirera.clean.AppStart;
import com.prirera.clean.MarketApplication;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.home.HomeActivity;
import com.prirera.clean.cleanmore.junk.adapter.RecommendAdapter;
import com.prirera.clean.cleanmore.phonemanager.activity.PureNewsActivity;
import com.prirera.clean.cleanmore.web.WebHtmlActivity;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The news tab (launcher → HomeActivity → HotNewsFragment → NewsItemFragment) and the news shortcut
 * screen against the stand-in news server started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    /**
     * Created fresh in startServer and stopped in stopServer, so no test sees another's request
     * counts.
     */
    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl carries the chosen one.
        server = NewsServer.start(0);
        System.setProperty("news.server", server.baseUrl());
        // EVENTS outlives a single test, so it is cleared here and each contains() check sees only
        // events raised in this test.
        MobclickAgent.EVENTS.clear();
        // a device has an ANDROID_ID; Robolectric gives none
        if (MarketApplication.verify == null) MarketApplication.verify = "0123456789abcdef";
    }

    @After
    public void stopServer() {
        // Several tests overwrite the property with a dead port, so it is removed here before the
        // next test sets its own.
        System.clearProperty("news.server");
        server.stop();
    }

    /**
     * Polls up to 250 rounds of 20 ms looper time plus 20 ms real sleep, about 10 s of wall time
     * in all. Idling runs callbacks posted to the main thread, and sleeping lets background
     * requests finish. The condition is checked after each idle.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Runs a fixed 10 rounds, about 400 ms, with no condition; tests use it before asserting that
     * something did not change.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Selecting the last tab brings the news tab forward; the single idle runs the fragment work
     * but does not wait for data.
     */
    private static HomeActivity openNewsTab() {
        HomeActivity home = AppStart.launchHome();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static PureNewsActivity openShortcut() {
        // visible() attaches the window so the RecyclerView lays out children, which shown()
        // depends on.
        PureNewsActivity activity = Robolectric.buildActivity(PureNewsActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HotNewsFragment hotNews(FragmentActivity activity) {
        // Only the activity's top-level fragments are searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotNewsFragment) return (HotNewsFragment) f;
        }
        throw new AssertionError("no HotNewsFragment");
    }

    /** The current category page. */
    private static NewsItemFragment shownPage(FragmentActivity activity) {
        ViewPager pager = hotNews(activity).getView().findViewById(R.id.vp_news);
        // The page is the pager adapter's item at the current position, cast to NewsItemFragment.
        return (NewsItemFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static RecyclerView list(NewsItemFragment page) {
        return page.getView().findViewById(R.id.rv_content);
    }

    private static int rows(NewsItemFragment page) {
        // Counts data items, which include inserted ad rows; the footer lies beyond them, which is
        // why the refresh test scrolls to getItemCount() - 1 to reach it.
        return ((RecommendAdapter) list(page).getAdapter()).getDataCount();
    }

    /** Title and info text of the laid-out news rows. */
    private static List<String> shown(NewsItemFragment page) {
        RecyclerView list = list(page);
        List<String> rows = new ArrayList<>();
        // Reads only children currently laid out, and skips those without a title view, so
        // off-screen rows are absent from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_news_title);
            TextView info = list.getChildAt(i).findViewById(R.id.tv_news_info);
            if (title != null) rows.add(title.getText() + "|" + info.getText());
        }
        return rows;
    }

    private static NewsItemFragment loaded(FragmentActivity activity, final int rows) throws Exception {
        final NewsItemFragment page = shownPage(activity);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both checks are needed because the adapter can hold the data before any row is
                // laid out.
                return rows(page) == rows && !shown(page).isEmpty();
            }
        });
        return page;
    }

    /** Waits for the current page's retry screen (no network or no news) to show, and returns it. */
    private static View retryScreen(FragmentActivity activity) throws Exception {
        // The view is looked up once, on the page that is current when this is called.
        final View again = shownPage(activity).getView().findViewById(R.id.ll_load_again);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return again.getVisibility() == View.VISIBLE;
            }
        });
        return again;
    }

    private static void pullToRefresh(NewsItemFragment page) throws Exception {
        // A swipe gesture is not simulated; the private mListener field is read by reflection and
        // its onRefresh called directly. A renamed field throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView().findViewById(R.id.wrl_news))).onRefresh();
    }

    @Test
    public void newsTabShowsTheSourcesCategoriesAndLoadsEachWhenShown() throws Exception {
        HomeActivity home = AppStart.launchHome();
        TabLayout categories = hotNews(home).getView().findViewById(R.id.tl_news);
        // The category tabs already exist before the news tab is selected.
        assertEquals("推荐", categories.getTabAt(0).getText().toString());
        assertEquals("科技", categories.getTabAt(1).getText().toString());
        settle();
        // With the home tab in front the page stays empty, so loading waits until the page is
        // shown.
        assertEquals("nothing loads while the home tab is in front", 0, rows(shownPage(home)));

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // the 5 items of page 1 less the one typed "ad"; the server's times become labels
        NewsItemFragment first = loaded(home, 4);
        // Source and time label are joined by two spaces.
        assertEquals("城市绿道全线贯通 市民周末骑行打卡|晨报  刚刚", shown(first).get(0));
        assertFalse(shown(first).toString().contains("推广"));
        assertTrue(MobclickAgent.EVENTS.contains("news|新闻页新闻_展示"));

        // Selecting the second category triggers its own load, which yields 5 rows.
        categories.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("国产芯片新品发布 能效提升三成|科技日报  刚刚", shown(loaded(home, 5)).get(0));
    }

    @Test
    public void shortcutScreenShowsTheSameFeedInItsRedStyle() throws Exception {
        PureNewsActivity activity = openShortcut();
        NewsItemFragment page = loaded(activity, 4);
        assertEquals("城市绿道全线贯通 市民周末骑行打卡|晨报  刚刚", shown(page).get(0));
        // the row's image, fetched from the server
        final ImageView image = list(page).getChildAt(0).findViewById(R.id.iv_news_image);
        // The image arrives after the row text, so it needs its own wait.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        ImageView noWifi = page.getView().findViewById(R.id.iv_no_wifi);
        // getCreatedFromResId shows the no-wifi image was built from the red drawable this screen
        // uses.
        assertEquals(R.drawable.without_net_red, shadowOf(noWifi.getDrawable()).getCreatedFromResId());
        assertTrue(MobclickAgent.EVENTS.contains("news|新闻快捷方式新闻_展示"));
    }

    @Test
    public void eachNewsSourceFillsTheFeed() throws Exception {
        // The source is read when a screen loads, so each value is set before opening a new
        // shortcut screen.
        AppStart.config().newsSource = "uc";
        // UC drops its ad item (item_type 8) as NewsInformation drops type "ad"
        assertEquals("城市绿道全线贯通 市民周末骑行打卡|晨报", shown(loaded(openShortcut(), 4)).get(0));
        AppStart.config().newsSource = "viaweb";
        // viaweb and newsVo drop no item and give 5 rows. The uc and viaweb rows carry no time
        // label after the source.
        assertEquals("城市绿道全线贯通 市民周末骑行打卡|晨报", shown(loaded(openShortcut(), 5)).get(0));
        AppStart.config().newsSource = "newsVo";
        assertEquals("城市绿道全线贯通 市民周末骑行打卡|晨报  刚刚", shown(loaded(openShortcut(), 5)).get(0));
    }

    @Test
    public void refreshPrependsAPageAndScrollingToTheFooterAppendsOne() throws Exception {
        final NewsItemFragment page = loaded(openNewsTab(), 4);
        // A refresh adds a page of 5 rows: 4 + 5 = 9.
        pullToRefresh(page);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page) == 9;
            }
        });
        list(page).scrollToPosition(0);
        settle();
        // The new page sits ahead of the old rows, so row 0 now shows a title from the refresh.
        assertEquals("社区食堂开张 老人吃饭更方便|民生观察  刚刚", shown(page).get(0));

        RecyclerView list = list(page);
        // Reaching the footer loads more; the count goes 9 → 12, so this page holds 3 rows.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page) == 12;
            }
        });
        // Position 11 is the last appended row, scrolled into view so shown() can read it.
        list.scrollToPosition(11);
        settle();
        assertTrue(shown(page).contains("全民健身月 公园里练太极的人多了|体育健康  刚刚"));
    }

    @Test
    public void aFeedThatRanDryShowsNoNews() throws Exception {
        AppStart.config().newsSource = "uc";
        final NewsItemFragment page = loaded(openShortcut(), 4);
        // Two refreshes take the count 4 → 9 → 12; after that the uc feed has nothing left, so a
        // newly opened screen shows no_news.
        for (final int rows : new int[]{9, 12}) {
            pullToRefresh(page);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return rows(page) == rows;
                }
            });
        }
        PureNewsActivity second = openShortcut();
        View again = retryScreen(second);
        assertEquals(second.getString(R.string.no_news), ((TextView) again.findViewById(R.id.tv_no_net)).getText().toString());
    }

    @Test
    public void aFailedRequestShowsNoWifiAndRetryLoadsAgain() throws Exception {
        // Binding to port 0 and then closing the socket yields a local port with no listener, so
        // the request is refused.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("news.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        socket.close();
        HomeActivity home = openNewsTab();
        View again = retryScreen(home);
        assertEquals(home.getString(R.string.no_wifi), ((TextView) again.findViewById(R.id.tv_no_net)).getText().toString());
        // A failed request also raises the no-network toast.
        assertEquals(home.getString(R.string.no_network_tryagain), ShadowToast.getTextOfLatestToast());

        System.setProperty("news.server", server.baseUrl());
        // The property points back at the live server before the retry is clicked.
        again.findViewById(R.id.btn_load_again).performClick();
        // the failed request used up page 1; the retry asks for page 2
        loaded(home, 5);
        // Once rows load, the retry screen is hidden again.
        assertEquals(View.GONE, again.getVisibility());
    }

    @Test
    public void anErrorAnswerEndsTheLoadWithNoNews() throws Exception {
        // A one-element array lets the handler lambda read the status each loop changes.
        final int[] status = {500};
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            // The length 2 matches the two bytes of "{}".
            ex.sendResponseHeaders(status[0], 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        failing.start();
        System.setProperty("news.server", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            // an error status on each source, then a 200 without data
            String[][] answers = {{"500", "newsInformation"}, {"500", "uc"}, {"500", "viaweb"}, {"500", "newsVo"},
                    {"200", "newsInformation"}, {"200", "newsVo"}};
            for (String[] answer : answers) {
                status[0] = Integer.parseInt(answer[0]);
                AppStart.config().newsSource = answer[1];
                PureNewsActivity activity = openShortcut();
                View again = retryScreen(activity);
                // The source name is the assertion message, so a failure names the source that
                // misbehaved.
                assertEquals(answer[1], activity.getString(R.string.no_news), ((TextView) again.findViewById(R.id.tv_no_net)).getText().toString());
            }
        } finally {
            // In finally, so the port is released even when an assertion fails; 0 means no grace
            // delay.
            failing.stop(0);
        }
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        // One closed port serves both sources as the failing address.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        for (String source : new String[]{"newsInformation", "viaweb"}) {
            AppStart.config().newsSource = source;
            System.setProperty("news.server", server.baseUrl());
            // newsInformation drops its ad item and gives 4 rows; viaweb keeps all 5.
            NewsItemFragment page = loaded(openShortcut(), source.equals("viaweb") ? 5 : 4);
            // Switched only after the first load succeeds, so just the refresh fails.
            System.setProperty("news.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            final SwipeRefreshLayout refresh = page.getView().findViewById(R.id.wrl_news);
            // Calling onRefresh directly does not start the spinner, so it is turned on here for
            // the failure path to turn off.
            refresh.setRefreshing(true);
            pullToRefresh(page);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return !refresh.isRefreshing();
                }
            });
        }
    }

    @Test
    public void tappingANewsItemOpensItInTheWebScreen() throws Exception {
        HomeActivity home = openNewsTab();
        NewsItemFragment page = loaded(home, 4);
        list(page).getChildAt(0).performClick();
        Intent intent = shadowOf(home).peekNextStartedActivity();
        // c0-0 is the first item of page 1, whose link the row opens.
        String url = server.baseUrl() + "page/c0-0";
        assertEquals(url, intent.getStringExtra("html"));
        assertEquals("1", intent.getStringExtra("load_type"));
        assertEquals(10, intent.getIntExtra("flag", 0));
        assertEquals("news", intent.getStringExtra("statistics_key"));

        // startNext launches the activity the click queued, so the web screen is checked with the
        // same intent.
        WebHtmlActivity web = AppStart.startNext(home, WebHtmlActivity.class);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertTrue(MobclickAgent.EVENTS.contains("news|{清理大师手机卫士=新闻页新闻}"));
        web.findViewById(R.id.iv_top_back).performClick();
        // The top back button finishes the web screen.
        assertTrue(web.isFinishing());
    }

    @Test
    public void impressionsAndClicksAreTrackedOnceEach() throws Exception {
        AppStart.config().newsSource = "viaweb";
        NewsItemFragment page = loaded(openShortcut(), 5);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the first impression report of item c0-0.
                return server.hits("/track/imp/c0-0") == 1;
            }
        });
        // A scroll rebinds or rechecks visible rows; the count must stay at 1, so an impression is
        // reported once per item.
        list(page).scrollBy(0, 1);
        settle();
        assertEquals(1, server.hits("/track/imp/c0-0"));

        // Click reporting is checked on the uc source, with one report per click.
        AppStart.config().newsSource = "uc";
        page = loaded(openShortcut(), 4);
        list(page).getChildAt(0).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.hits("/track/clk/c0-0") == 1;
            }
        });
    }

    @Test
    public void adRowsComeAndGoWithoutDisturbingTheNews() throws Exception {
        PureNewsActivity activity = openShortcut();
        NewsItemFragment page = loaded(activity, 4);
        settle();
        // The ad SDKs in this build answer every request with no ad, so the feed holds only news.
        assertEquals("the stand-in SDKs serve no ad", 4, rows(page));

        // An ad view is built directly and handed to the page's own callback to simulate a served
        // ad.
        NativeExpressADView ad = new NativeExpressADView(activity);
        page.onADLoaded(Collections.singletonList(ad));
        settle();
        assertEquals(5, rows(page));
        // the feed's ad slot: 5 rows on (feedAdInterval), kept within the 4 news rows
        assertEquals(3, RecommendAdapter.adPositions.get(ad).intValue());
        // The ad view is added into the row at that position.
        assertSame(list(page).findViewHolderForAdapterPosition(3).itemView, ad.getParent());

        // Closing the ad removes its row and leaves the news rows in their order.
        page.onADClosed(ad);
        settle();
        assertEquals(4, rows(page));
        assertEquals("城市绿道全线贯通 市民周末骑行打卡|晨报  刚刚", shown(page).get(0));
    }
}
