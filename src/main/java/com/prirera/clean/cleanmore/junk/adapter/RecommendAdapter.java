/*
 * Binds a mixed list in which each element is either a news object of one of four classes or an ad
 * object, and picks the row layout per element. News rows get a title, a source/time line from
 * join and an optional image. Ad rows get the ad's own view. Rendered ad views are cached per ad
 * so recycled rows reuse them, and removeAd takes a closed ad out of the shared list and refreshes
 * the whole adapter.
 */
package com.prirera.clean.cleanmore.junk.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.customview.RecyclerViewPlus;
import com.prirera.clean.cleanmore.wechat.listener.RecyclerViewClickListener;
import com.prirera.retrofit2service.bean.NewsDataVO;
import com.prirera.retrofit2service.bean.NewsInformation;
import com.prirera.retrofit2service.bean.UcNewsItem;
import com.prirera.retrofit2service.bean.ViawebListItem;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻列表：四种新闻条目（标题、来源或时间、有图时用 Glide 加载）和广告行（穿山甲、广点通、TopOn）
 */
public class RecommendAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_AD = 1;
    // 广点通广告所在位置，关闭广告时按它移除
    public static Map<NativeExpressADView, Integer> adPositions = new HashMap<>();

    /**
     * News and ad objects sit side by side in one list. The reference is the caller's own list, so
     * removeAd changes the caller's data too.
     */
    private final ArrayList items;
    private final FragmentActivity activity;
    /**
     * Rendered views keyed by ad, filled in onRenderSuccess, so a rebind shows the existing view
     * instead of rendering again.
     */
    private final Map<TTNativeExpressAd, View> csjViews = new HashMap<>();

    /**
     * adWidth/adHeight 是 fragment 请求广告时用的尺寸，广告 View 自带该尺寸
     */
    public RecommendAdapter(int adWidth, int adHeight, ArrayList items, FragmentActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void setClickListener(RecyclerViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Anything that is not one of the four news classes counts as an ad, including ad objects with
     * no view to show.
     */
    @Override
    protected int getDataViewType(int position) {
        Object item = items.get(position);
        if (item instanceof NewsInformation.DataBean || item instanceof UcNewsItem
                || item instanceof ViawebListItem || item instanceof NewsDataVO) {
            return TYPE_NEWS;
        }
        return TYPE_AD;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get an empty holder; bindAd fills its container on every bind.
        if (viewType == TYPE_AD) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_news_ad, parent, false)) {
            };
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false);
        return clickableHolder(itemView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (getDataViewType(position) == TYPE_AD) {
            bindAd((ViewGroup) holder.itemView, item, position);
            return;
        }
        String title;
        String info;
        String image;
        if (item instanceof NewsInformation.DataBean) {
            NewsInformation.DataBean news = (NewsInformation.DataBean) item;
            title = news.getTitle();
            info = join(news.getSource(), news.getPublish_time());
            image = news.getImage();
        } else if (item instanceof UcNewsItem) {
            UcNewsItem news = (UcNewsItem) item;
            title = news.getTitle();
            info = join(news.getOrigin_src_name(), null);
            image = news.getThumbnail();
        } else if (item instanceof ViawebListItem) {
            ViawebListItem news = (ViawebListItem) item;
            title = news.getTitle();
            info = join(news.getSource(), null);
            image = news.getImage();
        } else {
            NewsDataVO news = (NewsDataVO) item;
            title = news.getTitle();
            info = join(news.getSource(), news.getDate());
            image = news.getImage();
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_news_title)).setText(title);
        ((TextView) holder.itemView.findViewById(R.id.tv_news_info)).setText(info);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_news_image);
        // Clearing cancels any load still pending for a recycled row, so an earlier item's image
        // can't appear in a row that has none.
        if (TextUtils.isEmpty(image)) {
            Glide.with(activity).clear(imageView);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(image).into(imageView);
        }
    }

    /**
     * Joins source and time with two spaces, dropping whichever is empty: ("A", "10:00") gives "A
     * 10:00", ("A", null) gives "A", (null, null) gives "" and ("", "10:00") gives "10:00".
     */
    private static String join(String source, String time) {
        if (TextUtils.isEmpty(time)) return source == null ? "" : source;
        if (TextUtils.isEmpty(source)) return time;
        return source + "  " + time;
    }

    private void bindAd(final ViewGroup container, Object item, int position) {
        // The tag records which ad this container currently shows. The render callback compares
        // against it, so a view that finishes rendering after the row was rebound is not added to
        // another item's row.
        container.setTag(item);
        // A recycled container may still hold the previous row's ad view.
        container.removeAllViews();
        if (item instanceof NativeExpressADView) {
            NativeExpressADView adView = (NativeExpressADView) item;
            // Remembers the bound position for removeAd, which checks it against the list before
            // use.
            adPositions.put(adView, position);
            showAdView(container, adView);
            adView.render();
        } else if (item instanceof TTNativeExpressAd) {
            final TTNativeExpressAd ad = (TTNativeExpressAd) item;
            // Already rendered once: move the cached view here instead of calling render again.
            if (csjViews.containsKey(ad)) {
                showAdView(container, csjViews.get(ad));
                return;
            }
            // 渲染成功后才拿到广告的 View
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Cached even when the row has moved on, so the next bind of this ad shows it
                    // at once.
                    csjViews.put(ad, view);
                    if (container.getTag() == ad) {
                        showAdView(container, view);
                    }
                }
            });
            // Render is called after the listener is set, so onRenderSuccess reaches the callback
            // above.
            ad.render();
        }
        // TopOn 的 NativeAd（替身）没有可放进列表的 View，这一行留空
    }

    /**
     * A view can have only one parent, and addView throws if it still has one, so the view is
     * detached from its old row first.
     */
    private static void showAdView(ViewGroup container, View adView) {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
    }

    public void removeAd(int position, NativeExpressADView ad) {
        adPositions.remove(ad);
        // 位置在绑定时记下，之后列表可能已在前面插入了新闻
        if (position >= items.size() || items.get(position) != ad) {
            position = items.indexOf(ad);
        }
        if (position < 0) return;
        items.remove(position);
        ad.destroy();
        // A full refresh, since the removal shifts every following position.
        notifyDataSetChanged();
    }
}
