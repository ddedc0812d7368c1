/*
 * Shows one channel of a news feed in a RecyclerView, fetching pages from one of several news back
 * ends and mixing native ads from three ad SDKs into the same list. Everything displayed lives in
 * the untyped feedItems list that RecommendAdapter renders: news loaders append or prepend to it,
 * ad callbacks insert at adInsertIndex, and adapter refreshes are often posted through a
 * main-looper Handler. Loading starts only after both onViewCreated and setUserVisibleHint(true)
 * have happened. More pages load on pull-to-refresh, the retry button or scrolling to the footer.
 * Scroll callbacks also schedule ad requests and send de-duplicated impression reports, while
 * clicks open articles in WebHtmlActivity and log MobclickAgent events.
 */
package com.prirera.clean.cleanmore.phonemanager.mainfragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.commonlibrary.utils.NetworkUtils;
import com.example.commonlibrary.utils.ScreenUtil;
import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;
import com.prirera.clean.MarketApplication;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.constants.NewsTypeConstant;
import com.prirera.clean.cleanmore.customview.RecyclerViewPlus;
import com.prirera.clean.cleanmore.home.HomeActivity;
import com.prirera.clean.cleanmore.junk.adapter.RecommendAdapter;
import com.prirera.clean.cleanmore.utils.AppContextHolder;
import com.prirera.clean.cleanmore.utils.DisplayUtil;
import com.prirera.clean.cleanmore.utils.ToastUtil;
import com.prirera.clean.cleanmore.web.WebHtmlActivity;
import com.prirera.clean.cleanmore.wechat.listener.RecyclerViewClickListener;
import com.prirera.clean.cleanmore.widget.LinearLayoutItemDecoration;
import com.prirera.csj.config.TTAdManagerHolder;
import com.prirera.csj.utils.TToast;
import com.prirera.killbackground.utils.Run;
import com.prirera.retrofit2service.RetrofitService;
import com.prirera.retrofit2service.bean.NewsDataVO;
import com.prirera.retrofit2service.bean.NewsInformation;
import com.prirera.retrofit2service.bean.NewsVO;
import com.prirera.retrofit2service.bean.UcDataBean;
import com.prirera.retrofit2service.bean.UcNewsArticleParam;
import com.prirera.retrofit2service.bean.UcNewsArticles;
import com.prirera.retrofit2service.bean.UcNewsItem;
import com.prirera.retrofit2service.bean.ViawebListItem;
import com.prirera.retrofit2service.bean.ViawebNewsCommonParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import utils.ConvertParamsUtils;
import utils.Md5Utils;

/**
 * 新闻页fragment，具体的各个新闻列表
 */
public class NewsItemFragment extends Fragment implements RecyclerViewClickListener,
        NativeExpressAD.NativeExpressADListener {
    /**
     * Bundle key under which newInstance stores the native-ad switch, read back into
     * nativeAdEnabled in onCreateView.
     */
    private static final String nativeAdKey = "mNativeAd";
    /**
     * Number of news rows placed between two ads by the interval-based insertion helpers; also the
     * fallback whenever adInterval is still 0.
     */
    private static final int defaultAdInterval = 3;
    /**
     * Cursor for the Viaweb source. It is taken from the first item of each non-empty response and
     * sent back as the "offset" parameter, or as an empty string while null.
     */
    private String offset;
    /**
     * Number of ad positions computed by computeAdSlots; the right-region passes fill slots from
     * csjAdStart or gdtAdStart up to this count.
     */
    private int adSlotCount;
    /**
     * csjAdStart and gdtAdStart are the first slot indexes filled by the right-region passes of
     * insertAdsIntoFeed and insertGdtAdsIntoFeed.
     */
    private int csjAdStart;
    private int gdtAdStart;
    /**
     * Ad batches read by the interval-based helpers: csjAds by insertAdsIntoFeed, gdtAds by
     * insertGdtAdsIntoFeed.
     */
    private List<TTNativeExpressAd> csjAds;
    private List<NativeExpressADView> gdtAds;
    /**
     * Created on the first TopOn load and reused for later requests, so its single listener serves
     * every request from this fragment.
     */
    private ATNative topOnNative;
    /**
     * adWidth and adHeight are set in initView to the screen width and 340dp, passed to the
     * adapter and sent as TopOn local extras on each request.
     */
    private int adWidth;
    private int adHeight;
    /**
     * topOnLoading is set just before a request and cleared by either listener callback;
     * loadTopOnAdAsync checks it so that path never starts a second request while one is
     * outstanding.
     */
    private boolean topOnAdLoaded;
    private boolean topOnLoading;
    private TTAdNative csjAdNative;
    /**
     * IDs of UC ad items already reported as shown. clearEdgeUcAds removes an id once its row sits
     * just outside the visible range, which lets the item report again when it scrolls back in.
     */
    private List<String> shownUcAdIds;
    /**
     * Every Viaweb impression URL already fired. Entries are only ever added, so each URL is
     * reported at most once per fragment instance.
     */
    private List<String> reportedImpressionUrls;
    private GifImageView sideIcon;//新闻页的gif图标
    /**
     * Holds the downloaded bytes that message 170 decodes into the side GIF; the handler reads
     * this field, so a downloader must be stored here for its result to appear.
     */
    private ImageDownloader imageDownloader;

    /**
     * viewCreated and userVisible gate the first load in loadDataIfReady; both must be true, and
     * both are cleared after that load and in onDestroyView.
     */
    private boolean viewCreated;
    private boolean userVisible;
    /**
     * Channel id sent to the back ends, read from the "type" argument in onViewCreated; the UC and
     * NewsVo loaders rewrite "all" to "100" in this field.
     */
    private String newsType;
    private RecyclerView recyclerView;
    /**
     * Mixed list of news beans and ad objects. RecyclerView positions are used directly as indexes
     * into it, so every change must be followed by an adapter refresh before positions are read
     * again.
     */
    private ArrayList feedItems;
    private RecommendAdapter adapter;
    private View progressBar;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Viaweb load-more requests use nextPage counting up from 1, and pull-downs use prevPage
     * counting down from -1; the NewsInformation loader also advances nextPage.
     */
    private int nextPage = 1;//下一页是第几页
    private int prevPage = -1;//上一页是第几页
    /**
     * Updated on every scroll event and compared with the adapter count when scrolling stops, to
     * detect that the footer row is showing.
     */
    private int lastVisiblePosition;//最后可见的位置
    private View progressFooter;
    /**
     * Size of feedItems when a load starts. Ads inserted after a load-more are offset by it so
     * they land among the new rows instead of at the top.
     */
    private int insertOffset = 0;//位置偏移
    /**
     * Selects absolute ad positions (after a refresh) or positions offset by insertOffset (after a
     * load-more) in the interval helpers.
     */
    private boolean isRefresh = true;//是否刷新
    private View loadAgainLayout;
    private View loadAgainButton;
    /**
     * Size of the latest news batch, taken before ad-type items are filtered out. onADLoaded drops
     * GDT ads while it is 0, and computeAdSlots derives the slot count from it.
     */
    private int newsCount;
    /**
     * Cleared after the first "news shown" analytics event, so that event fires at most once per
     * fragment instance.
     */
    private boolean pendingPageReport = true;//是否待报告页

    private boolean nativeAdEnabled = false;//是否开启原生广告
    private NativeExpressAD gdtAd;
    /**
     * Rows between ads for the interval helpers; while it is 0, computeAdSlots and
     * insertGdtAdsIntoFeed fall back to defaultAdInterval.
     */
    private int adInterval;//广告间隔
    private boolean gdtNoAd = false;
    private boolean csjError = false;
    private boolean adsDisabled = false;
    private boolean adsDisplayed = false;
    /**
     * List position where the next scroll-triggered ad is inserted. It is advanced in onScrolled
     * and reset to 0 when news is prepended.
     */
    private int adInsertIndex = 0;
    /**
     * Set when an ad has just been inserted, which lets the next scroll event request another ad
     * without waiting out the one-second throttle.
     */
    private boolean adInserted = false;
    /**
     * True from loadFeed until a response or failure is handled; while true, touches on list rows
     * are intercepted and dropped.
     */
    private boolean loading;//正在加载新闻内容
    /**
     * Host screen identifier that picks the label in every analytics switch. onStart replaces it
     * with "HotNews" when the host is HomeActivity.
     */
    public String className;
    private final String logTag = "NewsItemFragment";
    /**
     * Created on the main looper in onCreateView. Ad and download callbacks post messages here so
     * that adapter and view updates run on the UI thread.
     */
    private Handler handler;
    private TTNativeExpressAd pendingCsjAd;

    /**
     * Message 0 refreshes the whole adapter. Message 170 decodes the downloaded GIF bytes into the
     * side icon, but only when the icon, downloader and bytes all exist. Returning false lets the
     * Handler's own handleMessage run after this callback.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                case 170:
                    if (sideIcon != null && imageDownloader != null && imageDownloader.imageBytes != null) {
                        try {
                            GifDrawable drawable = new GifDrawable(imageDownloader.imageBytes);
                            sideIcon.setImageDrawable(drawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return false;
        }
    };

    //UC信息移除上下边界
    private void clearEdgeUcAds() {
        // Looks one row above the first visible position and one row below the last. A UC ad
        // (item_type 8) found there loses its shown mark, so it is reported again when scrolled
        // back in. Example: with rows 5 to 9 visible, rows 4 and 10 are checked.
        int topPos = layoutManager.findFirstVisibleItemPosition();
        int bottomPos = layoutManager.findLastVisibleItemPosition();

        // Row 0 has nothing above it, so the upper check needs topPos of at least 1.
        if (topPos > 0) {
            int i = topPos - 1;
            Object obj = feedItems.get(i);
            if (obj instanceof UcNewsItem && ((UcNewsItem) obj).getItem_type() == 8) {
                UcNewsItem item = (UcNewsItem) obj;
                String id = item.getId();
                if (shownUcAdIds.contains(id)) {
                    shownUcAdIds.remove(id);
                    Log.e("topUCAD", id);
                }
            }
        }

        // The pre-increment moves to the row below the last visible one, and the bound check skips
        // it when the list ends there; the footer row has no feedItems entry.
        if (++bottomPos < feedItems.size()) {
            Object obj = feedItems.get(bottomPos);
            if (obj instanceof UcNewsItem && ((UcNewsItem) obj).getItem_type() == 8) {
                UcNewsItem item = (UcNewsItem) obj;
                String id = item.getId();
                if (shownUcAdIds.contains(id)) {
                    shownUcAdIds.remove(id);
                    Log.e("bottomUCAD", id);
                }
            }
        }
    }

    /**
     * Requests a single ad through whichever channel loadAdsByChannel picks, after adInterval is
     * put back to its default.
     */
    private void resetAndLoadAds() {
        // The next insertion pass starts from the standard spacing.
        adInterval = defaultAdInterval;
        loadAdsByChannel();
    }

    //上报结果不作处理
    private void reportTracking(String url) {
        // Fire-and-forget GET used for every impression and click tracking URL. A fresh
        // OkHttpClient with 30-second timeouts enqueues the call, and failures are ignored. A URL
        // that OkHttp rejects while the request is being built throws, and that exception is
        // caught and printed below.
        try {
            Request request = new Request.Builder().url(url).build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is unused, but closing the response releases its connection.
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a load that brought no usable news by clearing the refresh spinner and the loading
     * flag. The retry panel with the "no news" text appears only when the list is still empty;
     * with earlier rows present, they simply stay on screen.
     */
    private void showEmptyState() {
        refreshLayout.setRefreshing(false);
        loading = false;
        if (feedItems.size() == 0) {//列表无数据
            progressBar.setVisibility(View.GONE);
            loadAgainLayout.setVisibility(View.VISIBLE);
            TextView noNetLabel = (TextView) loadAgainLayout.findViewById(R.id.tv_no_net);
            noNetLabel.setText(getResources().getText(R.string.no_news));
        }
    }

    private void reportUcAdShow(UcNewsItem item) {
        // Only UC ad items (item_type 8) are reported, and each id is reported at most once until
        // clearEdgeUcAds drops it.
        if (item.getItem_type() == 8) {
            for (int t = 0; t < shownUcAdIds.size(); t++) {
                String shownId = shownUcAdIds.get(t);
                if (item.getId().equals(shownId)) {
                    return;
                }
            }

            // The id is recorded before the URL check, so an item without an impression URL is
            // also marked as shown and is skipped on later passes.
            shownUcAdIds.add(item.getId());
            if (item.getShow_impression_url() != null) {
                Log.e("showUCAD", item.getId());
                reportTracking(item.getShow_impression_url());

                // The analytics label is chosen by host screen. An unlisted className leaves the
                // map empty, and the event is then sent with a null label.
                Map<String, String> map = new HashMap<>();
                switch (className) {
                    case "HotNews":
                        map.put("清理大师手机卫士UC广告展示", "今日热点广告_展示");
                        break;
                    case "short_cut_news":
                        map.put("清理大师手机卫士UC广告展示", "新闻快捷方式广告_展示");
                        break;
                    case "FloatWindowNews":
                        map.put("清理大师手机卫士UC广告展示", "悬浮窗广告_展示");
                        break;
                    case "WechatActivity":
                        map.put("清理大师手机卫士UC广告展示", "微信清理广告_展示");
                        break;
                    case "QQActivity":
                        map.put("清理大师手机卫士UC广告展示", "QQ清理广告_展示");
                        break;
                    case "ZipManagerFragment":
                        map.put("清理大师手机卫士UC广告展示", "压缩包清理广告_展示");
                        break;
                    case "ApkManagerFragment":
                        map.put("清理大师手机卫士UC广告展示", "安装包清理广告_展示");
                        break;
                    case "SecurityScanFragment":
                        map.put("清理大师手机卫士UC广告展示", "安全检测广告_展示");
                        break;
                    case "PicManagerFragment":
                        map.put("清理大师手机卫士UC广告展示", "图片清理广告_展示");
                        break;
                    case "MusicManagerFragment":
                        map.put("清理大师手机卫士UC广告展示", "音乐清理广告_展示");
                        break;
                    case "VideoManagerFragment":
                        map.put("清理大师手机卫士UC广告展示", "视频清理广告_展示");
                        break;
                    case "FileManagerFragment":
                        map.put("清理大师手机卫士UC广告展示", "大文件清理广告_展示");
                        break;
                    case "NotifiMngFragment":
                        map.put("清理大师手机卫士UC广告展示", "通知栏清理广告_展示");
                        break;
                    case "SilverActivity":
                        map.put("清理大师手机卫士UC广告展示", "垃圾清理广告_展示");
                        break;
                    case "RocketcleanFragment":
                        map.put("清理大师手机卫士UC广告展示", "手机加速广告_展示");
                        break;
                    case "OptimizeFragment":
                        map.put("清理大师手机卫士UC广告展示", "一键优化广告_展示");
                        break;
                }
                MobclickAgent.onEvent(AppContextHolder.get(), "uc_ad_show", map.get("清理大师手机卫士UC广告展示"));
            }
        }
    }

    private void reportViawebImpressions(ViawebListItem item) {
        // Fires each impression URL of a Viaweb item at most once per fragment; a null or empty
        // tracking list skips the item. Example: with tracking [a, b] and a already in
        // reportedImpressionUrls, only b is sent and recorded.
        if (item.getImp_tracking() == null) return;
        if (item.getImp_tracking().isEmpty()) return;
        for (int t = 0; t < item.getImp_tracking().size(); t++) {
            String impTrackingUrl = item.getImp_tracking().get(t);
            boolean reported = false;

            for (int k = 0; k < reportedImpressionUrls.size(); k++) {
                if (reportedImpressionUrls.get(k).equals(impTrackingUrl)) {
                    reported = true;
                    break;
                }
            }

            if (!reported) {
                reportedImpressionUrls.add(impTrackingUrl);
                //report
                reportTracking(impTrackingUrl);
            }
        }
    }

    /**
     * Picks one ad source per call, and only when neither global ad switch is on. TopOn is used
     * unless the config says no TopOn; otherwise GDT if preferred, otherwise CSJ if preferred, and
     * with neither preferred nothing is requested. Fallbacks between GDT and CSJ happen in their
     * error callbacks, not here.
     */
    private void loadAdsByChannel() {
        if (!MasterCenter.isAdDisabled() && !MasterCenter.isFeedAdDisabled()) {
            if (!MasterCenter.getConfig().isNoTopon()) {
                loadTopOnAdAsync();
            } else if (MasterCenter.isGdtPreferred()) {
                loadGdtAdAsync();
            } else if (MasterCenter.isCsjPreferred()) {
                loadCsjAdAsync();
            }
        }
    }

    /**
     * Interval-inserts the whole csjAds batch from the start of the region, then posts a full
     * adapter refresh through the handler.
     */
    private void insertCsjAds() {
        insertAdsIntoFeed(csjAds);
        handler.sendEmptyMessage(0);
    }

    /**
     * GDT counterpart of insertCsjAds; insertGdtAdsIntoFeed posts its own refresh in its finally
     * block.
     */
    private void insertGdtAds() {
        insertGdtAdsIntoFeed(gdtAds);
    }

    /**
     * Replaces each bean's publish time with a coarse relative label, using index buckets of 15:
     * bucket = (i + start) / 15. With start 20, item 0 falls in bucket 1 and gets the five-minute
     * label. Indexes of 135 and above match no case and keep the server's value. Prepended batches
     * (isPreload true) start at 0 and leave the counter alone; appended ones continue from
     * publishTimeOffset and then advance it by the batch size.
     */
    private void applyPublishTimeLabels(List<NewsInformation.DataBean> newsData, boolean isPreload) {
        int start = 0;
        if (!isPreload) {//若不为预加载,则从publishTimeOffset开始
            start = publishTimeOffset;
        }
        for (int i = 0; i < newsData.size(); i++) {
            String newsLabel = null;
            switch ((i + start) / 15) {
                case 0:
                    newsLabel = "刚刚";
                    break;
                case 1:
                    newsLabel = "5分钟前";
                    break;
                case 2:
                    newsLabel = "10分钟前";
                    break;
                case 3:
                    newsLabel = "15分钟前";
                    break;
                case 4:
                    newsLabel = "20分钟前";
                    break;
                case 5:
                    newsLabel = "25分钟前";
                    break;
                case 6:
                    newsLabel = "30分钟前";
                    break;
                case 7:
                    newsLabel = "1小时前";
                    break;
                case 8:
                    newsLabel = "3小时前";
                    break;
            }
            if (newsLabel != null) {
                newsData.get(i).setPublish_time(newsLabel);
            }
        }
        if (!isPreload) {
            //若不为预加载，则push
            publishTimeOffset += newsData.size();
        }
    }

    /**
     * Same bucket scheme as applyPublishTimeLabels, applied to NewsDataVO dates. Both methods
     * share publishTimeOffset, so appended pages keep counting up from where the previous page
     * ended. Example: a first page of 20 labels indexes 0 to 19 and moves the counter to 20.
     */
    private void applyDateLabels(List<NewsDataVO> newsData, boolean isPreload) {
        int start = 0;
        if (!isPreload) {//若不为预加载,则从publishTimeOffset开始
            start = publishTimeOffset;
        }
        for (int i = 0; i < newsData.size(); i++) {
            String newsLabel = null;
            switch ((i + start) / 15) {
                case 0:
                    newsLabel = "刚刚";
                    break;
                case 1:
                    newsLabel = "5分钟前";
                    break;
                case 2:
                    newsLabel = "10分钟前";
                    break;
                case 3:
                    newsLabel = "15分钟前";
                    break;
                case 4:
                    newsLabel = "20分钟前";
                    break;
                case 5:
                    newsLabel = "25分钟前";
                    break;
                case 6:
                    newsLabel = "30分钟前";
                    break;
                case 7:
                    newsLabel = "1小时前";
                    break;
                case 8:
                    newsLabel = "3小时前";
                    break;
            }
            if (newsLabel != null) {
                newsData.get(i).setDate(newsLabel);
            }
        }
        if (!isPreload) {
            //若不为预加载，则push
            publishTimeOffset += newsData.size();
        }
    }

    /**
     * Shared base index for the relative-time labels; it grows by the size of each appended batch.
     */
    private int publishTimeOffset = 0;

    /**
     * Places CSJ ads so that adInterval news rows separate them: slot k goes to k * (adInterval +
     * 1), plus insertOffset after a load-more. Inserting in ascending order keeps the spacing,
     * because each earlier insert has already shifted the later rows. Example with adInterval 3
     * and insertOffset 0: ads land at 0, 4 and 8. Passing true selects the right region, slots
     * csjAdStart up to adSlotCount.
     */
    private void insertAdsIntoFeed(List<TTNativeExpressAd> ads, boolean... isRight) {
        boolean rightRegion = false;
        if (isRight != null && isRight.length > 0) {
            rightRegion = isRight[0];
        }
        // In the right region the count comes from the slot bounds, not from ads.size(), so the
        // batch must hold at least adSlotCount - csjAdStart ads.
        int adLen = rightRegion ? adSlotCount - csjAdStart : ads.size();
        for (int i = 0; i < adLen; i++) {
            TTNativeExpressAd ad = ads.get(i);
            int insertIndex = i;//csjad
            if (rightRegion) {
                insertIndex = csjAdStart + i;
            }
            if (isRefresh) {//刷新
                feedItems.add(insertIndex * (adInterval + 1), ad);
            } else {
                feedItems.add(insertOffset + insertIndex * (adInterval + 1), ad);
            }
            // A successful render refreshes the adapter so the rendered view appears; a failed
            // render shows its message and code as a toast.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                }

                @Override
                public void onAdShow(View view, int i) {

                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    TToast.show(getActivity(), s + " code:" + i);
                }
            });

            // Rendering is started only after the listener is attached, so that its result
            // callbacks reach the listener.
            ad.render();//开始渲染view
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 so the truncating cast rounds to
     * the nearest pixel: 340dp at density 2.625 is 892.5, plus 0.5 gives 893.
     */
    private int dpToPx(float dp) {
        float scale = AppContextHolder.get().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Must run before any CSJ load, since loadCsjNativeExpressAd calls csjAdNative; initView calls
     * this first.
     */
    private void initCsjAdNative() {
        //step1:创建TTAdNative对象,用于调用广告请求接口
        csjAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
    }

    /**
     * One slot per adInterval news rows, plus one: 10 rows with interval 3 give 10 / 3 + 1 = 4
     * slots. With no news loaded yet it defaults to 4.
     */
    private void computeAdSlots() {
        if (adInterval == 0) adInterval = defaultAdInterval;
        if (this.newsCount > 0) {
            adSlotCount = this.newsCount / adInterval + 1;
        } else {
            adSlotCount = 4;
        }
    }

    /**
     * GDT counterpart of insertAdsIntoFeed, using the same k * (adInterval + 1) placement but
     * without render listeners. An index past the list end makes ArrayList.add throw; the
     * exception is logged, inserts already made stay, and the finally block still posts the
     * adapter refresh.
     */
    private void insertGdtAdsIntoFeed(List<NativeExpressADView> ads, boolean... isRight) {
        try {
            boolean rightRegion = false;
            if (isRight != null && isRight.length > 0) {
                rightRegion = isRight[0];
            }
            int adLen = rightRegion ? adSlotCount - gdtAdStart : ads.size();
            if (adInterval == 0) adInterval = defaultAdInterval;

            for (int i = 0; i < adLen; i++) {
                int insertIndex = i;//gdtad
                if (rightRegion) {
                    insertIndex = gdtAdStart + i;
                }
                if (isRefresh) {//刷新
                    feedItems.add(insertIndex * (adInterval + 1), ads.get(i));
                } else {
                    feedItems.add(insertOffset + insertIndex * (adInterval + 1), ads.get(i));
                }
            }
        } catch (Exception e) {
            Log.e("AD_DEMO", e.fillInStackTrace().toString());
        } finally {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Puts the first ad of the list at the given index, so the list must not be empty.
     */
    private void insertGdtAdAt(int index, List<NativeExpressADView> ads) {
        if (isRefresh) {//刷新
            feedItems.add(index, ads.get(0));
        } else {
            feedItems.add(index, ads.get(0));
        }
    }

    /**
     * Fetches the NewsVo channel; "all" becomes "100" and is kept in the field for later calls.
     * The request carries MarketApplication.verify as the device value plus its MD5 as the
     * signature, and no page number. Success labels dates, adds the rows and reports the page
     * view; failure shows the retry panel.
     */
    private void loadNewsVo(boolean order) {
        if (newsType.equals("all")) newsType = "100";
        String deviceId = MarketApplication.verify;
        String sign = Md5Utils.md5(deviceId);
        RetrofitService.create("https://app.newsfeed.example")
                .newsVoApi.getNews(sign, deviceId, newsType).enqueue(new retrofit2.Callback<NewsVO>() {
            @Override
            public void onResponse(retrofit2.Call<NewsVO> call, retrofit2.Response<NewsVO> response) {
                // A missing body (an error status), null data or an empty page ends the load here,
                // before the list or the labels are touched.
                if (response.raw().body() == null || response.body() == null) {
                    showEmptyState();
                    return;
                }
                List<NewsDataVO> newsData = response.body().getData();
                if (newsData == null || newsData.size() == 0) {
                    showEmptyState();
                    return;
                }
                if (loadAgainLayout.getVisibility() == View.VISIBLE)
                    loadAgainLayout.setVisibility(View.GONE);
                // Labels go in before appendNewsItems, because that call hands these same bean
                // objects to the list and refreshes the adapter.
                applyDateLabels(newsData, order);//区分预加载push或pullmore
                //拼接recyclerView
                appendNewsItems(newsData, order);
                reportNewsShown();
            }

            @Override
            public void onFailure(retrofit2.Call<NewsVO> call, Throwable t) {
                // Failure always shows the retry panel with the no-Wi-Fi text and a toast, even
                // when earlier rows are still in the list.
                refreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                loading = false;
                progressBar.setVisibility(View.GONE);
                loadAgainLayout.setVisibility(View.VISIBLE);
                TextView noWifiText = (TextView) loadAgainLayout.findViewById(R.id.tv_no_net);
                noWifiText.setText(getResources().getText(R.string.no_wifi));
                ToastUtil.show(AppContextHolder.get().getString(R.string.no_network_tryagain));
            }
        });
    }

    /**
     * 加载新闻资讯
     */
    private void loadNewsInformation(boolean order) {
        // The page value is post-incremented, so the request carries the current page and the
        // counter moves on before any response arrives, whatever the outcome.
        String[] keys = new String[]{"type", "p"};
        String[] values = new String[]{newsType, String.valueOf(nextPage++)};
        Map<String, String> params = ConvertParamsUtils.getInstance().with(getContext()).toParams(keys, values);
        RetrofitService.create("https://news.feedsource.example/").newsInformationApi
                .getNews(params).enqueue(new retrofit2.Callback<NewsInformation>() {
            @Override
            public void onResponse(retrofit2.Call<NewsInformation> call, retrofit2.Response<NewsInformation> response) {
                if (response.raw().body() == null) return;
                NewsInformation newsInformation = response.body();
                // A null body or null data ends through showEmptyState; an empty data list still
                // goes through labelling and appending.
                if (newsInformation == null || newsInformation.getData() == null) {
                    showEmptyState();
                    return;
                }
                Log.d(logTag, "newsInformation:" + newsInformation.toString());
                if (loadAgainLayout.getVisibility() == View.VISIBLE)
                    loadAgainLayout.setVisibility(View.GONE);
                //标记新闻数据时间
                List<NewsInformation.DataBean> newsData = newsInformation.getData();
                // A pull-down (order true) labels from index 0 without moving the counter; other
                // loads continue from publishTimeOffset.
                applyPublishTimeLabels(newsData, order);//区分预加载push或pullmore
                //拼接recyclerView
                appendNewsItems(newsData, order);
                reportNewsShown();
            }

            @Override
            public void onFailure(retrofit2.Call<NewsInformation> call, Throwable t) {
                    // Failure shows the retry panel and a toast but leaves the panel's message
                    // text as it was.
                    refreshLayout.setRefreshing(false);
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    loadAgainLayout.setVisibility(View.VISIBLE);
                    ToastUtil.show(AppContextHolder.get().getString(R.string.no_network_tryagain));

            }
        });
    }

    /**
     * Builds the views in dependency order: the CSJ ad factory first, then the side GIF and the
     * retry panel, then the list with its layout manager, divider, adapter over feedItems and
     * footer. The ad size given to the adapter is the full screen width by 340dp.
     */
    private void initView(View contentView) {
        initCsjAdNative();
        this.progressBar = contentView.findViewById(R.id.pb_news);
        sideIcon = (GifImageView) contentView.findViewById(R.id.side_icon);
        final String deviceId = MarketApplication.verify;
        Glide.with(this).load(R.raw.bonus).into(sideIcon);
        // The side icon is made visible only when ads are not globally disabled.
        if (!MasterCenter.isAdDisabled())
            sideIcon.setVisibility(View.VISIBLE);
        // A tap opens WebHtmlActivity with a page URL that carries the device value, flag 22 and
        // the statistics extras.
        sideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppContextHolder.get(), WebHtmlActivity.class);
                intent.putExtra("html", "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&deviceId=" + deviceId);
                intent.putExtra("flag", 22);
                intent.putExtra("清理大师手机卫士", "新闻sideIcon");
                intent.putExtra("statistics_key", "float_ad");
                startActivity(intent);
            }
        });
        //"加载失败"页面
        this.progressBar.setVisibility(View.VISIBLE);
        this.loadAgainLayout = contentView.findViewById(R.id.ll_load_again);
        this.loadAgainLayout.setVisibility(View.GONE);
        this.loadAgainButton = contentView.findViewById(R.id.btn_load_again);
        ImageView noWifiImage = (ImageView) contentView.findViewById(R.id.iv_no_wifi);
        ProgressBar noWifiProgress = (ProgressBar) contentView.findViewById(R.id.pb_loading);
        // The shortcut-news host gets the red variant of the retry panel.
        if (this.className.equals("short_cut_news")) {
            applyNoWifiStyle(loadAgainButton, noWifiImage, noWifiProgress);
        }
        this.refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.wrl_news);

        this.recyclerView = contentView.findViewById(R.id.rv_content);
        this.layoutManager = new LinearLayoutManager(AppContextHolder.get());
        //热点新闻列表新增线性布局分割线
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new LinearLayoutItemDecoration(AppContextHolder.get(), 0));
        // The adapter is built over this list; later changes go through feedItems followed by an
        // adapter refresh.
        this.feedItems = new ArrayList();
        this.shownUcAdIds = new ArrayList<>();
        this.reportedImpressionUrls = new ArrayList<>();
        adWidth = getResources().getDisplayMetrics().widthPixels;
        adHeight = dpToPx(340f);
        this.adapter = new RecommendAdapter(adWidth, adHeight, feedItems, getActivity());
        // The footer is chosen once, at creation: a progress row when the network is available,
        // otherwise a transparent 6dp spacer.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
            progressFooter = LayoutInflater.from(AppContextHolder.get())
                    .inflate(R.layout.recycler_view_layout_progress, recyclerView, false);
        } else {//可根据网络状况显示
            RecyclerView.LayoutParams params =
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(AppContextHolder.get(), 6));
            progressFooter = new View(getActivity());
            progressFooter.setLayoutParams(params);
            progressFooter.setBackgroundColor(0X00000000);//透明色
        }
        //adapters
        this.adapter.setClickListener(this);//列表项点击事件绑定
        this.recyclerView.setAdapter(adapter);
        // The footer is the adapter's last row; the scroll listener treats it being the last
        // visible row as the load-more signal.
        this.adapter.addFooter(new RecyclerViewPlus.HeaderFooterItemAdapter.ViewHolderWrapper() {
            @Override
            protected View createView(ViewGroup parent) {
                return progressFooter;
            }
        });

        // Returning true from onInterceptTouchEvent while loading sends the gesture to the empty
        // onTouchEvent, so rows cannot be tapped during a load.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (loading) {
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * The UC response's data is a JSON string that Gson parses into UcNewsArticles. Its items list
     * gives the display order, and each entry mapped to "articles" is looked up by id in the
     * articles map. Items failing the style checks and UC ad items (type 8) are dropped, and an
     * empty result ends in showEmptyState.
     */
    private void loadUcNews(boolean order) {
        if (this.newsType.equals("all")) this.newsType = "100";

        Map<String, String> params = UcNewsArticleParam.build(getContext(), this.newsType);
        Log.e("ucparams", params.toString());
        RetrofitService.create("https://app.newsfeed.example/uc/")
                .newsFeedApi.getUcNews(params).enqueue(new retrofit2.Callback<UcDataBean<String>>() {
            @Override
            public void onResponse(retrofit2.Call<UcDataBean<String>> call, retrofit2.Response<UcDataBean<String>> response) {
                List<UcNewsItem> allItems = new ArrayList<>();
                Gson gson = new Gson();
                if (response.raw().body() == null) {
                    showEmptyState();
                    return;
                }
                UcDataBean<String> newsData = response.body();
                if (newsData == null || newsData.getData() == null) {
                    showEmptyState();
                    return;
                }
                UcNewsArticles newsDataEx = gson.fromJson(newsData.getData(), UcNewsArticles.class);
                List<UcNewsArticles.ItemBean> items = newsDataEx.getItems();
                if (items != null && items.size() > 0) {
                    for (UcNewsArticles.ItemBean itemBean : items) {
                        String map = itemBean.getMap();
                        String id = itemBean.getId();
                        // Only "articles" entries become rows; entries with any other map value
                        // are skipped.
                        if (map.equals("articles")) {
                            UcNewsItem item = newsDataEx.getArticles().get(id);
                            if (!item.styleTypeShouldShow()) continue;
                            if (item.getStyle_type() == 0 && item.notAddItemType()) continue;
                            if (item.getItem_type() == 8) continue;//不添加UC广告item
                            allItems.add(item);
                        }
                    }
                }
                if (allItems.size() == 0) {
                    showEmptyState();
                    return;
                }
                if (loadAgainLayout.getVisibility() == View.VISIBLE)
                    loadAgainLayout.setVisibility(View.GONE);
                //拼接recyclerView
                appendNewsItems(allItems, order);
                reportNewsShown();
            }

            @Override
            public void onFailure(retrofit2.Call<UcDataBean<String>> call, Throwable t) {

                refreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                loading = false;
                progressBar.setVisibility(View.GONE);
                loadAgainLayout.setVisibility(View.VISIBLE);
                TextView noWifiText = (TextView) loadAgainLayout.findViewById(R.id.tv_no_net);
                noWifiText.setText(getResources().getText(R.string.no_wifi));
                ToastUtil.show(AppContextHolder.get().getString(R.string.no_network_tryagain));

            }
        });
    }

    /**
     * Viaweb paging: a pull-down sends prevPage and counts down (-1, -2, ...), while other loads
     * send nextPage and count up (1, 2, ...). The category and the current offset cursor go with
     * every request.
     */
    private void loadViawebNews(boolean order) {
        Map<String, String> params = ViawebNewsCommonParam.build(getContext());
        params.put("category", newsType);
        if (order) {
            params.put("page", String.valueOf(prevPage));
            prevPage--;
        } else {
            params.put("page", String.valueOf(nextPage));
            nextPage++;
        }
        params.put("offset", offset == null ? "" : offset);
        RetrofitService.create("https://api.viaweb.cn").newsFeedApi
                .getViawebNews(params).enqueue(new retrofit2.Callback<List<ViawebListItem>>() {
            @Override
            public void onResponse(retrofit2.Call<List<ViawebListItem>> call, retrofit2.Response<List<ViawebListItem>> response) {
                if (response.raw().body() == null) return;
                List<ViawebListItem> viawebItems = response.body();
                if (viawebItems == null) {
                    showEmptyState();
                    return;
                }
                if (loadAgainLayout.getVisibility() == View.VISIBLE)
                    loadAgainLayout.setVisibility(View.GONE);
                // The first item's offset becomes the cursor for the next request; an empty list
                // keeps the old cursor and adds no rows.
                if (viawebItems.size() > 0) {
                    offset = viawebItems.get(0).getOffset();
                }
                //拼接recyclerView
                appendNewsItems(viawebItems, order);
                reportNewsShown();
            }

            @Override
            public void onFailure(retrofit2.Call<List<ViawebListItem>> call, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    loading = false;
                    progressBar.setVisibility(View.GONE);
                    loadAgainLayout.setVisibility(View.VISIBLE);

                    ToastUtil.show(AppContextHolder.get().getString(R.string.no_network_tryagain));

            }
        });
    }

    /**
     * Walks the visible rows top to bottom and reports UC or Viaweb impressions. It stops at the
     * first row that is missing, hidden or less than half visible, and at the footer. Example: a
     * 200px row with 90px on screen stops the pass since 90 < 100; rows below it get their chance
     * on a later scroll event.
     */
    private void reportVisibleImpressions() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            View viewItem = layoutManager.findViewByPosition(i);
            if (viewItem == null || viewItem.getVisibility() != View.VISIBLE || !viewItem.isShown()
                    || !viewItem.getGlobalVisibleRect(new Rect())) {
                return;
            }
            Rect rect = new Rect();
            boolean bRet = viewItem.getGlobalVisibleRect(rect);
            if (!bRet) {
                return;
            }
            if (rect.height() < viewItem.getMeasuredHeight() / 2) {
                //显示区域小于控件的一半
                return;
            }

            // Positions at or past feedItems.size() belong to the footer, which has no data entry.
            if (i >= feedItems.size()) return;
            Object viewObj = feedItems.get(i);
            if (viewObj instanceof UcNewsItem) {
                UcNewsItem ucNewsItem = (UcNewsItem) viewObj;
                reportUcAdShow(ucNewsItem);
            } else if (viewObj instanceof ViawebListItem) {
                reportViawebImpressions((ViawebListItem) viewObj);
            }
        }
    }

    /**
     * 分发新闻
     *
     * @param newsData
     */
    private void appendNewsItems(List newsData, boolean order) {
        // Records the batch size, removes NewsInformation beans typed "ad" (case ignored), then
        // prepends when order is true or appends otherwise, and finally clears the refresh,
        // loading and progress states. The count is taken before filtering, so a batch of 10 with
        // 2 ads still leaves newsCount at 10.
        this.newsCount = newsData.size();
        Log.d(logTag, "newsData newsCount:" + this.newsCount);
        if (this.newsCount > 0) {
            for (int i = 0; i < newsData.size(); i++) {
                Object item = newsData.get(i);
                if (item != null) {
                    if (item instanceof NewsInformation.DataBean && "ad".equalsIgnoreCase(((NewsInformation.DataBean) item).getType())) {
                        // Stepping i back after a removal re-examines the element that shifted
                        // into this index; without it, an ad directly after another would be
                        // skipped.
                        newsData.remove(i);
                        i--;
                    }
                }
            }
        }

        if (order) {
            // Prepending shifts every row down, so scroll-driven ad placement restarts at the top.
            this.adInsertIndex = 0;
            this.feedItems.addAll(0, newsData);
        } else {
            this.feedItems.addAll(newsData);
        }

        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();

        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 上报新闻展示
     */
    private void reportNewsShown() {
        // Logs one "news shown" event per fragment, only when a load succeeds while the fragment
        // is marked visible; if it is not visible then, the next successful load tries again. An
        // unknown className sends a null label.
        if (pendingPageReport && getUserVisibleHint()) {//若该fragment处于激活状态，报告该fragment展示
            this.pendingPageReport = false;
            Map<String, String> map = new HashMap<>();
            switch (className) {
                case "HotNews":
                    map.put("清理大师手机卫士", "新闻页新闻_展示");
                    break;
                case "short_cut_news":
                    map.put("清理大师手机卫士", "新闻快捷方式新闻_展示");
                    break;
                case "RocketcleanFragment":
                    map.put("清理大师手机卫士", "手机加速新闻_展示");
                    break;
                case "FileManagerFragment":
                    map.put("清理大师手机卫士", "大文件清理新闻_展示");
                    break;
                case "PicManagerFragment":
                    map.put("清理大师手机卫士", "图片清理新闻_展示");
                    break;
                case "ZipManagerFragment":
                    map.put("清理大师手机卫士", "压缩包清理新闻_展示");
                    break;
                case "MusicManagerFragment":
                    map.put("清理大师手机卫士", "音乐清理新闻_展示");
                    break;
                case "VideoManagerFragment":
                    map.put("清理大师手机卫士", "视频清理新闻_展示");
                    break;
                case "ApkManagerFragment":
                    map.put("清理大师手机卫士", "安装包清理新闻_展示");
                    break;
                case "SecurityScanFragment":
                    map.put("清理大师手机卫士", "安全检测新闻_展示");
                    break;
                case "WechatActivity":
                    map.put("清理大师手机卫士", "微信清理新闻_展示");
                    break;
                case "QQActivity":
                    map.put("清理大师手机卫士", "QQ清理新闻_展示");
                    break;
                case "SilverActivity":
                    map.put("清理大师手机卫士", "垃圾清理新闻_展示");
                    break;
                case "NotifiMngFragment":
                    map.put("清理大师手机卫士", "通知栏清理新闻_展示");
                    break;
                case "OptimizeFragment":
                    map.put("清理大师手机卫士", "一键优化新闻_展示");
                    break;
                case "FloatWindowNews":
                    map.put("清理大师手机卫士", "悬浮窗新闻_展示");
                    break;
            }
            MobclickAgent.onEvent(AppContextHolder.get(), "news", map.get("清理大师手机卫士"));//统计新闻展示
            Log.d("NewsItemClassName", this.className);
        }
    }


    /**
     * Wires the retry button, pull-to-refresh, scroll and touch handling; it must run after
     * initView, which looks up these views.
     */
    private void setListeners() {
        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry appends the next page and leaves isRefresh as it was.
                insertOffset = feedItems.size();
                loadFeed(false);
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新
                // Pull-to-refresh prepends (order true); insertOffset and isRefresh are set first
                // for any interval-based ad insertion that follows.
                insertOffset = feedItems.size();
                Log.d(logTag, "刷新");
                isRefresh = true;
                loadFeed(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private long lastScrollTime;

            /**
             * 滚动停止且最后一项可见时加载更多
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops with the footer as the last visible
                // row. Example: 21 adapter items including the footer, last visible position 20,
                // and 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    Log.d(logTag, "上拉加载");
                    insertOffset = feedItems.size();
                    isRefresh = false;
                    loadFeed(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录当前可见的最后一项的位置
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                RecyclerView.LayoutManager layoutManager = NewsItemFragment.this.recyclerView.getLayoutManager();
                // Ad requests are throttled: one is allowed when an ad has just landed or when
                // more than a second has passed since the last request.
                if (adInserted || System.currentTimeMillis() - lastScrollTime > 1000) {//控制请求粒度
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

                    int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                    int itemCount = adapter.getDataCount();
                    int interval = Math.max(MasterCenter.getConfig().getFeedAdInterval(), 1);

                    // Once the first visible row reaches adInsertIndex, the target moves down by
                    // the configured interval (at least 1), plus one more when the list is not at
                    // the very top, clamped to the last data row. Example: index 0, interval 5,
                    // first visible 2 and 20 rows give 0 + 5 + 1 = 6.
                    if (firstVisibleItemPosition >= adInsertIndex && itemCount > 0) {
                        adInsertIndex = adInsertIndex + interval;
                        if (firstVisibleItemPosition != 0) {
                            adInsertIndex = adInsertIndex + 1;
                        }
                        if (adInsertIndex >= itemCount) {
                            adInsertIndex = itemCount - 1;
                        }
                        lastScrollTime = System.currentTimeMillis();
                        // Clearing the flag and stamping the time block a further request until
                        // this one inserts an ad or a second passes.
                        adInserted = false;
                        loadAdsByChannel();
                    }
                }
                // Runs on every scroll callback so that UC ads leaving the screen lose their shown
                // mark.
                if (NewsTypeConstant.isUc()) {
                    clearEdgeUcAds();
                }
                if (NewsTypeConstant.isUc() || NewsTypeConstant.isViaweb()) {
                    reportVisibleImpressions();
                }
            }
        });
        // While the refresh spinner runs, all touches on the list are consumed.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (refreshLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a new GDT loader on each call, with this fragment as listener, full-width auto-height
     * size and muted video, and asks for one ad; results arrive in onADLoaded or onNoAD.
     */
    private void loadGdtAd() {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        gdtAd = new NativeExpressAD(getActivity(), adSize, MasterCenter.getConfig().getGdtNativeID(), this);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)//是否静音播放
                .build();
        gdtAd.setVideoOption(videoOption);
        gdtAd.loadAD(1);//加载一个广告
    }

    /**
     * 视图已创建且对用户可见时加载数据
     */
    private void loadDataIfReady() {
        // Runs initData once both the view exists and the page is visible, whichever happens last.
        // Clearing both flags prevents another load until both events happen again.
        if (viewCreated && userVisible) {
            initData();
            viewCreated = false;
            userVisible = false;
        }
    }


    /**
     * Hands the CSJ request to Run.execute; its result arrives in the listener inside
     * loadCsjNativeExpressAd.
     */
    private void loadCsjAdAsync() {
        Run.execute(new Runnable() {
            @Override
            public void run() {
                loadCsjNativeExpressAd();
            }
        });//异步加载csj广告
    }

    /**
     * Requests one express ad with the accepted width taken from ScreenUtil and a height of 0. A
     * load inserts the first ad at adInsertIndex and posts an adapter refresh through the handler.
     * An error marks csjError and falls back to GDT when CSJ is the preferred source.
     */
    private void loadCsjNativeExpressAd() {
        float width = ScreenUtil.getScreenWidth(getActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(MasterCenter.getConfig().getCsjNativeID())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0)
                .setAdCount(1)//每次请求一个
                .build();
        //请求广告
        csjAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(logTag, "csjAdLoad error:" + s);
                csjError = true;
                if (MasterCenter.isCsjPreferred())//失败后改用gdt广告
                    loadGdtAdAsync();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e(logTag, "csjAdLoad ads:" + ads.size());
                if (ads == null || ads.isEmpty()) return;
                // adInserted is set so the next scroll event may request another ad at once.
                adInserted = true;
                feedItems.add(adInsertIndex, ads.get(0));
                handler.sendEmptyMessage(0);
            }
        });
    }

    //加载广点通广告
    private void loadGdtAdAsync() {
        // Hands the GDT request to Run.execute; the outcome arrives through this fragment's
        // NativeExpressADListener methods.
        Run.execute(new Runnable() {
            @Override
            public void run() {
                loadGdtAd();
            }
        });
    }

    //加载topon广告
    private void loadTopOnAdAsync() {
        Run.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the request while a TopOn load is outstanding.
                if (!topOnLoading) {
                    loadTopOnAd();
                }
            }
        });
    }

    /**
     * Creates the ATNative loader once, then on each call sets the ad size extras and starts a
     * request. A loaded ad is inserted at adInsertIndex and the adapter is refreshed directly in
     * the callback; either callback clears topOnLoading.
     */
    private void loadTopOnAd() {
        if (topOnNative == null) {
            topOnNative = new ATNative(getActivity(), MasterCenter.getConfig().getTopOnFeedNativePID(), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    topOnLoading = false;
                    Log.d(logTag, "topon onNativeAdLoaded------------- ");
                    // 广告加载成功回调里通过getNativeAd方法，获得NativeAd nativeAd
                    NativeAd nativeAd = topOnNative.getNativeAd();
                    adInserted = true;
                    feedItems.add(adInsertIndex, nativeAd);
                    adapter.notifyDataSetChanged();
                    if (!topOnAdLoaded) {
                        topOnAdLoaded = true;
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    topOnLoading = false;
                    Log.e(logTag, "topon onNativeAdLoadFail------------- " + adError.getFullErrorInfo());
                }
            });
        }

        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", adWidth);
        localParams.put("key_height", adHeight);
        topOnNative.setLocalExtra(localParams);

        // The flag is set before makeAdRequest, so a second asynchronous call already sees it.
        topOnLoading = true;
        topOnNative.makeAdRequest();
    }

    public NewsItemFragment() {
        super();
    }

    /**
     * The arguments are read back later: the type in onViewCreated, and the class name and ad
     * switch in onCreateView.
     */
    public static NewsItemFragment newInstance(String newsType, String className, boolean nativeAd) {
        NewsItemFragment newsItemFragment = new NewsItemFragment();

        Bundle bundle = new Bundle();
        bundle.putString("type", newsType);
        bundle.putString("class_name", className);
        bundle.putBoolean(nativeAdKey, nativeAd);
        newsItemFragment.setArguments(bundle);
        return newsItemFragment;
    }

    /**
     * Right-region CSJ variant: fills slots csjAdStart up to adSlotCount, then posts a refresh.
     */
    private void appendCsjAds() {
        insertAdsIntoFeed(csjAds, true);
        handler.sendEmptyMessage(0);
    }

    /**
     * Right-region GDT variant; insertGdtAdsIntoFeed posts the refresh itself.
     */
    private void appendGdtAds() {
        insertGdtAdsIntoFeed(gdtAds, true);
    }

    /**
     * 加载新闻列表数据
     */
    public void loadFeed(boolean order) {
        // Marks loading first so that row touches are blocked. It then calls the NewsInformation
        // loader when that source is active and, separately, at most one of UC, Viaweb and NewsVo,
        // checked in that order.
        this.loading = true;
        if (NewsTypeConstant.isNewsInformation()) loadNewsInformation(order);
        if (NewsTypeConstant.isUc()) {
            loadUcNews(order);
        } else if (NewsTypeConstant.isViaweb()) {
            loadViawebNews(order);
        } else if (NewsTypeConstant.isNewsVo()) {
            loadNewsVo(order);
        }
    }

    /**
     * The first load appends, starting from the initial page counters.
     */
    public void initData() {
        loadFeed(false);
    }

    /**
     * GDT click: logs an analytics event labelled by host screen; an unknown host sends a null
     * label.
     */
    @Override
    public void onADClicked(NativeExpressADView ad) {
        Log.d("AD_DEMO", "onADClicked");
        Map<String, String> map = new HashMap<>();
        switch (className) {
            case "HotNews":
                map.put("清理大师手机卫士广点通广告点击", "今日热点广告_点击");
                break;
            case "short_cut_news":
                map.put("清理大师手机卫士广点通广告点击", "新闻快捷方式广告_点击");
                break;
            case "RocketcleanFragment":
                map.put("清理大师手机卫士广点通广告点击", "手机加速广告_点击");
                break;
            case "FileManagerFragment":
                map.put("清理大师手机卫士广点通广告点击", "大文件清理广告_点击");
                break;
            case "PicManagerFragment":
                map.put("清理大师手机卫士广点通广告点击", "图片清理广告_点击");
                break;
            case "ZipManagerFragment":
                map.put("清理大师手机卫士广点通广告点击", "压缩包清理广告_点击");
                break;
            case "MusicManagerFragment":
                map.put("清理大师手机卫士广点通广告点击", "音乐清理广告_点击");
                break;
            case "VideoManagerFragment":
                map.put("清理大师手机卫士广点通广告点击", "视频清理广告_点击");
                break;
            case "ApkManagerFragment":
                map.put("清理大师手机卫士广点通广告点击", "安装包清理广告_点击");
                break;
            case "SecurityScanFragment":
                map.put("清理大师手机卫士广点通广告点击", "安全检测广告_点击");
                break;
            case "WechatActivity":
                map.put("清理大师手机卫士广点通广告点击", "微信清理广告_点击");
                break;
            case "QQActivity":
                map.put("清理大师手机卫士广点通广告点击", "QQ清理广告_点击");
                break;
            case "SilverActivity":
                map.put("清理大师手机卫士广点通广告点击", "垃圾清理广告_点击");
                break;
            case "NotifiMngFragment":
                map.put("清理大师手机卫士广点通广告点击", "通知栏清理广告_点击");
                break;
            case "OptimizeFragment":
                map.put("清理大师手机卫士广点通广告点击", "一键优化广告_点击");
                break;
            case "FloatWindowNews":
                map.put("清理大师手机卫士广点通广告点击", "悬浮窗广告_点击");
                break;
        }
        MobclickAgent.onEvent(AppContextHolder.get(), "gdt_native_ad", map.get("清理大师手机卫士广点通广告点击"));
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView ad) {
        Log.d("AD_DEMO", "onADCloseOverlay");
    }

    /**
     * GDT close: logs the labelled event, then removes the ad row at the position
     * RecommendAdapter.adPositions holds for this ad view.
     */
    @Override
    public void onADClosed(NativeExpressADView ad) {
        Log.d("AD_DEMO", "onADClosed");
        Map<String, String> map = new HashMap<>();
        switch (className) {
            case "HotNews":
                map.put("清理大师手机卫士广点通广告关闭", "今日热点广告_关闭");
                break;
            case "short_cut_news":
                map.put("清理大师手机卫士广点通广告关闭", "新闻快捷方式广告_关闭");
                break;
            case "RocketcleanFragment":
                map.put("清理大师手机卫士广点通广告关闭", "手机加速广告_关闭");
                break;
            case "FileManagerFragment":
                map.put("清理大师手机卫士广点通广告关闭", "大文件清理广告_关闭");
                break;
            case "PicManagerFragment":
                map.put("清理大师手机卫士广点通广告关闭", "图片清理广告_关闭");
                break;
            case "ZipManagerFragment":
                map.put("清理大师手机卫士广点通广告关闭", "压缩包清理广告_关闭");
                break;
            case "MusicManagerFragment":
                map.put("清理大师手机卫士广点通广告关闭", "音乐清理广告_关闭");
                break;
            case "VideoManagerFragment":
                map.put("清理大师手机卫士广点通广告关闭", "视频清理广告_关闭");
                break;
            case "ApkManagerFragment":
                map.put("清理大师手机卫士广点通广告关闭", "安装包清理广告_关闭");
                break;
            case "SecurityScanFragment":
                map.put("清理大师手机卫士广点通广告关闭", "安全检测广告_关闭");
                break;
            case "WechatActivity":
                map.put("清理大师手机卫士广点通广告关闭", "微信清理广告_关闭");
                break;
            case "QQActivity":
                map.put("清理大师手机卫士广点通广告关闭", "QQ清理广告_关闭");
                break;
            case "SilverActivity":
                map.put("清理大师手机卫士广点通广告关闭", "垃圾清理广告_关闭");
                break;
            case "NotifiMngFragment":
                map.put("清理大师手机卫士广点通广告关闭", "通知栏清理广告_关闭");
                break;
            case "OptimizeFragment":
                map.put("清理大师手机卫士广点通广告关闭", "一键优化广告_关闭");
                break;
            case "FloatWindowNews":
                map.put("清理大师手机卫士广点通广告关闭", "悬浮窗广告_关闭");
                break;
        }
        MobclickAgent.onEvent(AppContextHolder.get(), "gdt_native_ad", map.get("清理大师手机卫士广点通广告关闭"));
        if (adapter != null) {
            int position = RecommendAdapter.adPositions.get(ad).intValue();
            adapter.removeAd(position, ad);
        }
    }

    /**
     * GDT exposure: logs an analytics event labelled by host screen in the same way as clicks and
     * closes.
     */
    @Override
    public void onADExposure(NativeExpressADView ad) {

        Log.d("AD_DEMO", "onADExposure");
        Map<String, String> map = new HashMap<>();
        switch (className) {
            case "HotNews":
                map.put("清理大师手机卫士广点通广告展示", "今日热点广告_展示");
                break;
            case "short_cut_news":
                map.put("清理大师手机卫士广点通广告展示", "新闻快捷方式广告_展示");
                break;
            case "RocketcleanFragment":
                map.put("清理大师手机卫士广点通广告展示", "手机加速广告_展示");
                break;
            case "FileManagerFragment":
                map.put("清理大师手机卫士广点通广告展示", "大文件清理广告_展示");
                break;
            case "PicManagerFragment":
                map.put("清理大师手机卫士广点通广告展示", "图片清理广告_展示");
                break;
            case "ZipManagerFragment":
                map.put("清理大师手机卫士广点通广告展示", "压缩包清理广告_展示");
                break;
            case "MusicManagerFragment":
                map.put("清理大师手机卫士广点通广告展示", "音乐清理广告_展示");
                break;
            case "VideoManagerFragment":
                map.put("清理大师手机卫士广点通广告展示", "视频清理广告_展示");
                break;
            case "ApkManagerFragment":
                map.put("清理大师手机卫士广点通广告展示", "安装包清理广告_展示");
                break;
            case "SecurityScanFragment":
                map.put("清理大师手机卫士广点通广告展示", "安全检测广告_展示");
                break;
            case "WechatActivity":
                map.put("清理大师手机卫士广点通广告展示", "微信清理广告_展示");
                break;
            case "QQActivity":
                map.put("清理大师手机卫士广点通广告展示", "QQ清理广告_展示");
                break;
            case "SilverActivity":
                map.put("清理大师手机卫士广点通广告展示", "垃圾清理广告_展示");
                break;
            case "NotifiMngFragment":
                map.put("清理大师手机卫士广点通广告展示", "通知栏清理广告_展示");
                break;
            case "OptimizeFragment":
                map.put("清理大师手机卫士广点通广告展示", "一键优化广告_展示");
                break;
            case "FloatWindowNews":
                map.put("清理大师手机卫士广点通广告展示", "悬浮窗广告_展示");
                break;
        }
        MobclickAgent.onEvent(AppContextHolder.get(), "gdt_native_ad", map.get("清理大师手机卫士广点通广告展示"));
    }

    @Override
    public void onADLeftApplication(NativeExpressADView ad) {
        Log.d("AD_DEMO", "onADLeftApplication");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.i("AD_DEMO", "onADLoaded");
        if (this.newsCount == 0) return;
        adInserted = true;
        feedItems.add(adInsertIndex, ads.get(0));
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView ad) {
        Log.d("AD_DEMO", "onADOpenOverlay");
    }

    /**
     * Opens news rows in WebHtmlActivity and ignores ad rows and other objects. Each news type
     * supplies its URL, which is replaced by a fixed page when the config's isChangeURL is set,
     * plus a load type. UC and Viaweb items also fire their click tracking URLs.
     */
    @Override
    public void onClick(View view, int position) {
        Object item = feedItems.get(position);
        if (item instanceof NewsInformation.DataBean || item instanceof UcNewsItem || item instanceof ViawebListItem
                || item instanceof NewsDataVO) {
            Intent intent = new Intent(getActivity(), WebHtmlActivity.class);
            if (item instanceof NewsInformation.DataBean) {
                NewsInformation.DataBean newsItem = (NewsInformation.DataBean) item;
                String url = newsItem.getNews_url();
                intent.putExtra("html", MasterCenter.getConfig().isChangeURL() ? "https://cpu.baidu.com/1022/YOUR_APP_ID?scid=YOUR_SCID" : url);
                intent.putExtra("load_type", newsItem.getLoad_type());
            } else if (item instanceof UcNewsItem) {
                UcNewsItem newsItem = (UcNewsItem) item;
                String url = newsItem.getUrl();
                intent.putExtra("html", MasterCenter.getConfig().isChangeURL() ? "https://cpu.baidu.com/1022/YOUR_APP_ID?scid=YOUR_SCID" : url);
                intent.putExtra("load_type", "0");

                //上报广告点击
                UcNewsItem.AdContentBean adContentBean = newsItem.getAd_content();
                if (adContentBean != null) {
                    // The click tracking string is a JSON array that Gson parses into a list of
                    // URLs, each fired through reportTracking. Example: a two-URL array sends two
                    // requests.
                    String clickTrackingArr = adContentBean.getClick_ad_url_array();
                    if (clickTrackingArr != null && clickTrackingArr.length() > 0) {
                        List<String> clickTrackingList =
                                new Gson().fromJson(clickTrackingArr, List.class);
                        for (int i = 0; i < clickTrackingList.size(); i++) {
                            reportTracking(clickTrackingList.get(i));
                        }
                    }
                }
                // Only UC ad items log the ad-click event; ordinary UC articles open without it.
                if (newsItem.getItem_type() == 8) {
                    Map<String, String> map = new HashMap<>();
                    switch (className) {
                        case "HotNews":
                            map.put("清理大师手机卫士UC广告点击", "今日热点广告_点击");
                            break;
                        case "short_cut_news":
                            map.put("清理大师手机卫士UC广告点击", "新闻快捷方式广告_点击");
                            break;
                        case "FloatWindowNews":
                            map.put("清理大师手机卫士UC广告点击", "悬浮窗广告_点击");
                            break;
                        case "WechatActivity":
                            map.put("清理大师手机卫士UC广告点击", "微信清理广告_点击");
                            break;
                        case "QQActivity":
                            map.put("清理大师手机卫士UC广告点击", "QQ清理广告_点击");
                            break;
                        case "ZipManagerFragment":
                            map.put("清理大师手机卫士UC广告点击", "压缩包清理广告_点击");
                            break;
                        case "ApkManagerFragment":
                            map.put("清理大师手机卫士UC广告点击", "安装包清理广告_点击");
                            break;
                        case "SecurityScanFragment":
                            map.put("清理大师手机卫士UC广告点击", "安全检测广告_点击");
                            break;
                        case "PicManagerFragment":
                            map.put("清理大师手机卫士UC广告点击", "图片清理广告_点击");
                            break;
                        case "MusicManagerFragment":
                            map.put("清理大师手机卫士UC广告点击", "音乐清理广告_点击");
                            break;
                        case "VideoManagerFragment":
                            map.put("清理大师手机卫士UC广告点击", "视频清理广告_点击");
                            break;
                        case "FileManagerFragment":
                            map.put("清理大师手机卫士UC广告点击", "大文件清理广告_点击");
                            break;
                        case "NotifiMngFragment":
                            map.put("清理大师手机卫士UC广告点击", "通知栏清理广告_点击");
                            break;
                        case "SilverActivity":
                            map.put("清理大师手机卫士UC广告点击", "垃圾清理广告_点击");
                            break;
                        case "RocketcleanFragment":
                            map.put("清理大师手机卫士UC广告点击", "手机加速广告_点击");
                            break;
                        case "OptimizeFragment":
                            map.put("清理大师手机卫士UC广告点击", "一键优化广告_点击");
                            break;
                    }
                    MobclickAgent.onEvent(AppContextHolder.get(), "uc_ad_click", map.get("清理大师手机卫士UC广告点击"));
                }
            } else if (item instanceof ViawebListItem) {
                ViawebListItem newsItem = (ViawebListItem) item;
                String url = newsItem.getClk_url();
                intent.putExtra("html", MasterCenter.getConfig().isChangeURL() ? "https://cpu.baidu.com/1022/YOUR_APP_ID?scid=YOUR_SCID" : url);
                intent.putExtra("load_type", "0");

                //上报点击链接
                if (newsItem.getClk_tracking() != null && !newsItem.getClk_tracking().isEmpty()) {
                    for (int i = 0; i < newsItem.getClk_tracking().size(); i++) {
                        reportTracking(newsItem.getClk_tracking().get(i));
                    }
                }
            } else if (item instanceof NewsDataVO) {
                String url = ((NewsDataVO) item).getUrl();
                intent.putExtra("html", MasterCenter.getConfig().isChangeURL() ? "https://cpu.baidu.com/1022/YOUR_APP_ID?scid=YOUR_SCID" : url);
                intent.putExtra("load_type", "0");
            }
            // Every news click passes flag 10, the host label and the "news" statistics key to
            // WebHtmlActivity.
            intent.putExtra("flag", 10);

            switch (className) {
                case "HotNews":
                    intent.putExtra("清理大师手机卫士", "新闻页新闻");
                    break;
                case "short_cut_news":
                    intent.putExtra("清理大师手机卫士", "新闻快捷方式新闻");
                    break;
                case "RocketcleanFragment":
                    intent.putExtra("清理大师手机卫士", "手机加速新闻");
                    break;
                case "FileManagerFragment":
                    intent.putExtra("清理大师手机卫士", "大文件清理新闻");
                    break;
                case "PicManagerFragment":
                    intent.putExtra("清理大师手机卫士", "图片清理新闻");
                    break;
                case "ZipManagerFragment":
                    intent.putExtra("清理大师手机卫士", "压缩包清理新闻");
                    break;
                case "ApkManagerFragment":
                    intent.putExtra("清理大师手机卫士", "安装包清理新闻");
                    break;
                case "SecurityScanFragment":
                    intent.putExtra("清理大师手机卫士", "安全检测新闻");
                    break;
                case "MusicManagerFragment":
                    intent.putExtra("清理大师手机卫士", "音乐清理新闻");
                    break;
                case "VideoManagerFragment":
                    intent.putExtra("清理大师手机卫士", "视频清理新闻");
                    break;
                case "WechatActivity":
                    intent.putExtra("清理大师手机卫士", "微信清理新闻");
                    break;
                case "QQActivity":
                    intent.putExtra("清理大师手机卫士", "QQ清理新闻");
                    break;
                case "OptimizeFragment":
                    intent.putExtra("清理大师手机卫士", "一键优化新闻");
                    break;
                case "SilverActivity":
                    intent.putExtra("清理大师手机卫士", "垃圾清理新闻");
                    break;
                case "NotifiMngFragment":
                    intent.putExtra("清理大师手机卫士", "通知栏清理新闻");
                    break;
                case "FloatWindowNews":
                    intent.putExtra("清理大师手机卫士", "悬浮窗新闻");
                    break;
            }
            intent.putExtra("statistics_key", "news");
            startActivity(intent);
        }
    }

    @Override
    public void selectButton(Map<Integer, Boolean> selecteds, int position) {

    }

    @Override
    public void selectState(long groupStateChecked, boolean selectedAll, int position) {

    }

    /**
     * Reads the ad switch and the class name, then creates the main-looper handler before the
     * views and listeners that post to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hot_news_fragment, container, false);
        this.nativeAdEnabled = getArguments().getBoolean(nativeAdKey);
        this.className = getArguments().getString("class_name");
        this.handler = new Handler(Looper.getMainLooper(), messageCallback);
        initView(view);
        setListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.feedItems != null) {
            for (int i = 0; i < feedItems.size(); ++i) {
                if (feedItems.get(i) != null) {
                    Object feedItem = feedItems.get(i);
                    if (feedItem instanceof TTNativeExpressAd) {
                        ((TTNativeExpressAd) feedItem).destroy();
                    } else if (feedItem instanceof NativeExpressADView) {
                        ((NativeExpressADView) feedItem).destroy();
                    }
                }
            }
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        userVisible = false;
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        Log.i("AD_DEMO", "ONNoAD:" + adError.getErrorMsg() + "\n" + adError.getErrorCode());
        gdtNoAd = true;
        if (MasterCenter.isGdtPreferred()) {//失败后改用csj广告
            loadCsjAdAsync();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView ad) {
        Log.d("AD_DEMO", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView ad) {
        Log.d("AD_DEMO", "onRenderSuccess");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof HomeActivity) {
            className = "HotNews";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(logTag, getArguments().getString("type"));
        this.newsType = getArguments().getString("type");
        this.viewCreated = true;
        loadDataIfReady();
    }

    /**
     * Downloads an image into imageBytes and posts message 170 so the handler decodes it as a GIF
     * on the main thread. It performs blocking network I/O, so it has to run off the main thread.
     * The buffer is sized from the reported content length and filled by one read call.
     */
    class ImageDownloader implements Runnable {
        private String imageUrl;
        public byte[] imageBytes;

        public ImageDownloader(String url) {
            imageUrl = url;
        }

        @Override
        public void run() {
            InputStream is = null;
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                imageBytes = new byte[connection.getContentLength()];
                is = connection.getInputStream();
                is.read(imageBytes);
                // The handler is null until onCreateView has run.
                if (handler != null) {
                    handler.sendEmptyMessage(170);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Red variant of the retry panel: it swaps the button background, the no-network image and the
     * spinner drawable.
     */
    public void applyNoWifiStyle(View noWifiButton, ImageView noWifiImage, ProgressBar noWifiProgress) {
        noWifiButton.setBackgroundResource(R.drawable.no_wifi_btn_bg_selector_red);
        noWifiImage.setImageResource(R.drawable.without_net_red);
        noWifiProgress.setIndeterminateDrawable(AppContextHolder.get().getResources().getDrawable(R.drawable.progress_style_red));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadDataIfReady();
        }
    }
}
