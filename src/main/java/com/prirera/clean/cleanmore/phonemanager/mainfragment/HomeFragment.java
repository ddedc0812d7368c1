/*
 * Builds the home screen: a sticky header with a storage-usage arc and an optimize button, a
 * two-item grid of main functions, a three-column list of further cleaning tools, and a container
 * for native or banner ads. onCreateView assigns rootView first, then wires the views, toolbar and
 * storage figures, and finally offers the envelope dialog. The first ad load waits until both
 * onViewCreated and a visible user hint have arrived, and onResume asks again, subject to a show
 * time stored in preferences. The two native ad paths fall back on each other: a failed
 * TTNativeExpressAd load or render starts the NativeExpressAD load when that path is enabled, and
 * the reverse also holds, with both drawing into bannerContainer. Preference timestamps also gate
 * the coin icons and the envelope dialog, whose confirm leads to the reward dialog and a video
 * activity.
 */
package com.prirera.clean.cleanmore.phonemanager.mainfragment;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.example.commonlibrary.utils.ScreenUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.prirera.ad.NativeAdAction;
import com.prirera.clean.FullVideoActivity;
import com.prirera.clean.MarketApplication;
import com.prirera.clean.R;
import com.prirera.clean.RewardVideoActivity;
import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.customview.CustomGridView;
import com.prirera.clean.cleanmore.customview.ProgressArc;
import com.prirera.clean.cleanmore.customview.RecyclerViewPlus;
import com.prirera.clean.cleanmore.filebrowser.FileBrowserUtil;
import com.prirera.clean.cleanmore.filebrowser.FileControl;
import com.prirera.clean.cleanmore.junk.SilverActivity;
import com.prirera.clean.cleanmore.jurisdictionview.JurisdictionActivity;
import com.prirera.clean.cleanmore.jurisdictionview.WindowFactory;
import com.prirera.clean.cleanmore.phonemanager.activity.ApkManagerActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.FileManagerActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.MusicManagerActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.PicManagerActivity;
import com.prirera.clean.cleanmore.phonemanager.activity.SettingsActivity;
import com.prirera.clean.cleanmore.phonemanager.filemanager.adapter.FileManagerGridAdapter;
import com.prirera.clean.cleanmore.phonemanager.fragment.BaseFullFragment;
import com.prirera.clean.cleanmore.qq.activity.QQActivity;
import com.prirera.clean.cleanmore.uninstall.activity.UninstallActivity;
import com.prirera.clean.cleanmore.utils.AppContextHolder;
import com.prirera.clean.cleanmore.utils.DateUtils;
import com.prirera.clean.cleanmore.utils.DialogUtils;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;
import com.prirera.clean.cleanmore.utils.Util;
import com.prirera.clean.cleanmore.web.WebHtmlActivity;
import com.prirera.clean.cleanmore.wechat.WeChatActivity;
import com.prirera.clean.cleanmore.wechat.listener.RecyclerViewClickListener;
import com.prirera.clean.cleanmore.widget.StickyLayout;
import com.prirera.csj.config.TTAdManagerHolder;
import com.prirera.csj.dialog.DislikeDialog;
import com.prirera.csj.mini.GameAction;
import com.prirera.csj.utils.TToast;
import com.prirera.killbackground.view.RocketCleanActivity;
import com.prirera.update.utils.PreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 *
 */
public class HomeFragment extends BaseFullFragment implements StickyLayout.OnGiveUpTouchEventListener, View.OnClickListener {

    //快速清理
    private static final int REQUEST_SILVER_CLEAN = 12;
    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on
     * REQUEST_FILE_MANAGER and REQUEST_AD_CLOSE, treats REQUEST_SILVER_CLEAN as a no-op, and
     * ignores every other code.
     */
    public  static final int REQUEST_ROCKET_CLEAN = 13;
    public static final int REQUEST_WECHAT_CLEAN = 14;
    private static final int REQUEST_UNINSTALL = 15;
    private static final int REQUEST_QQ_CLEAN = 16;
    private static final int REQUEST_FILE_MANAGER = 20;
    private static final int REQUEST_PIC_MANAGER = 21;
    private static final int REQUEST_MUSIC_MANAGER = 22;
    private static final int REQUEST_RESERVED_23 = 23;
    private static final int REQUEST_APK_MANAGER = 24;
    private static final int REQUEST_RESERVED_25 = 25;
    private static final int REQUEST_AD_CLOSE = 31;

    /**
     * Argument keys written by newInstance; of these two, the shown code reads only
     * KEY_FLOAT_TOOLBAR, in initToolbarView, into floatToolbar.
     */
    private static final String KEY_FLOAT_TOOLBAR = "home_float_toolbar";
    private static final String KEY_HOME_BANNER = "home_banner";
    private View rootView;
    private View headContent;//上部信息显示的内容；
    private View stickyHeader;//头部内容
    private StickyLayout stickyLayout;
    private FileManagerGridAdapter adapter;
    private RecyclerViewPlus moreFunctionList;
    private String logTag = "HomeFragment";
    private ProgressArc memoryProgressArc;//圆形进度条
    private TextView memoryDescText;
    private Button ramPromptButton;
    private AlertDialog envelopeDialog = null;
    private AlertDialog rewardDialog = null;
    private View headerView;
    private ImageView settingButton;
    private ArrayList<Map<String, Object>> functionItems;
    /**
     * Replaced on every newInstance call, so it points at the most recently built fragment, not
     * necessarily the one on screen.
     */
    private static HomeFragment sInstance;
    /**
     * viewCreated and uiVisible are the two conditions tryInitAd waits for; whichever of
     * onViewCreated or setUserVisibleHint(true) arrives last triggers the load.
     */
    private boolean viewCreated;
    private boolean uiVisible;
    private boolean floatToolbar = false;
    private boolean bannerEnabled = false;
    private FrameLayout bannerContainer;
    /**
     * 首页主功能：手机加速、软件管理
     */
    private int[] functionIcons = new int[]{R.drawable.jiasu, R.drawable.gunali};

    /**
     * Parallel to functionIcons: index i of both arrays makes grid item i, so both must keep the
     * same length and order, and that order must match the positions in the grid click listener (0
     * launches RocketCleanActivity, 1 launches UninstallActivity).
     */
    private int[] functionNames = new int[]{R.string.phone_accelerate, R.string.soft_manager};

    /**
     * Set just before render() so the render callbacks can log how many milliseconds rendering
     * took.
     */
    private long lastNativeAdTime;
    /**
     * Turned on by the first download progress callback and never reset in this class.
     */
    private boolean downloadActive;
    private NativeExpressADView gdtNativeView;
    private View dividerView;
    private View bottomView;
    private RecyclerViewPlus.HeaderFooterItemAdapter.ViewHolderWrapper headerWrapper;

    private TTAdNative adNative;
    private TTNativeExpressAd csjNativeAd;

    /**
     * Outcome flags of the two native ad paths; each is only ever set to true here and is printed
     * in the show logs.
     */
    private boolean gdtFailed = false;
    private boolean csjFailed = false;
    private boolean gdtSucceeded = false;
    private boolean csjSucceeded = false;
    /**
     * Restored from preferences in onCreateView before showEnvelopeDialog compares against it;
     * lastJsTime is restored the same way under its own key.
     */
    private long lastEnvelopeTime = 0;
    private long lastJsTime = 0;

    /**
     * Attaches the interaction listener to a loaded TTNativeExpressAd; showCsjAd calls this before
     * render() so the render outcome reaches these callbacks. A successful render replaces
     * whatever bannerContainer holds with the ad view, while a failed one marks csjFailed and,
     * when enabled, starts the NativeExpressAD path instead.
     */
    private void setupCsjAd(TTNativeExpressAd nativeExpressAd) {
        nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                csjFailed = true;
                if (MasterCenter.isGdtEnabled()) {
                    loadGdtNativeAd();
                }
                Log.e("HomeFragment", "render fail:" + (System.currentTimeMillis() - lastNativeAdTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("HomeFragment", "render suc:" + (System.currentTimeMillis() - lastNativeAdTime));
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });

        // Passes false, so the dislike choice goes through the SDK callback branch of
        // setupDislike.
        setupDislike(nativeExpressAd, false);
        // 只有下载类广告才需要监听下载状态
        if (nativeExpressAd.getInteractionType() != 4) {
            return;
        }
        // Download feedback is limited to toasts on pause and failure; the other states change
        // nothing apart from downloadActive.
        nativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadActive) {
                    downloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(getActivity(), "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(getActivity(), "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * With novelCase set, a custom DislikeDialog is installed only when the ad offers at least one
     * filter word, and nothing is set otherwise; without it the SDK dislike callback is registered
     * on the activity. In both branches, choosing a reason empties bannerContainer.
     */
    private void setupDislike(TTNativeExpressAd nativeExpressAd, boolean novelCase) {
        if (novelCase) {
            DislikeInfo dislikeInfo = nativeExpressAd.getDislikeInfo();
            if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), dislikeInfo);
                dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                    @Override
                    public void onItemClick(FilterWord w) {
                        bannerContainer.removeAllViews();
                    }
                });
                nativeExpressAd.setDislikeDialog(dislikeDialog);
            }
        } else {
            nativeExpressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    //用户选择不喜欢原因后，移除广告展示
                    bannerContainer.removeAllViews();
                }

                @Override
                public void onShow() {
                }
            });
        }

    }

    private View installView;
    private boolean bannerClosed;
    private UnifiedBannerView gdtBannerView;
    private View closeAdView;

    /**
     * Empties the ad container, destroys and drops the unified banner, and hides the close button;
     * the null checks let it run before loadGdtBanner has created either view or after an earlier
     * call.
     */
    private void hideBanner() {
        bannerContainer.removeAllViews();
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
            gdtBannerView = null;
        }
        if (closeAdView != null) {
            closeAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the storage arc from 0 up to the given value over 800 ms. The animator runs from 0
     * to 100 times the input, and each frame divides by 100 again and adds 0.5, so an input of
     * 37.5 animates 0 to 3750, and the arc receives values from 0.5 up to 38.0.
     */
    private void animateProgress(float progress) {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 100f * progress);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mValue = (Float) animation.getAnimatedValue() / 100;
                memoryProgressArc.setCurrentValues(mValue + 0.5f);
            }
        });
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(800).start();

    }

    private ImageView cleanAdImage;
    /**
     * Loads the bundled miniapp drawable into the header image and shows it; its clicks reach
     * onClick under R.id.iv_clean_advertisement, and a REQUEST_AD_CLOSE result hides it again.
     */
    private void initAdvertisement(View rootView) {
        cleanAdImage = (ImageView) rootView.findViewById(R.id.iv_clean_advertisement);
        Glide.with(this)
                .load(R.drawable.miniapp)
                .into(cleanAdImage);
        cleanAdImage.setVisibility(View.VISIBLE);
        cleanAdImage.setOnClickListener(this);
    }

    /**
     * Shows one floating coin when it is a known coin id, ads and the reward flow are both
     * allowed, and at least five minutes have passed since that coin was last tapped. Each coin
     * keeps its own preference key, so the four cool down independently, and any other id returns
     * at once.
     */
    private void initCoinIcon(View rootView, final int id) {
        String pre_key;
        switch (id) {
            case R.id.iv_coin1:
                pre_key = "old_coin1_time";
                break;
            case R.id.iv_coin2:
                pre_key = "old_coin2_time";
                break;
            case R.id.iv_coin3:
                pre_key = "old_coin3_time";
                break;
            case R.id.iv_coin4:
                pre_key = "old_coin4_time";
                break;
            default:
                return;
        }
        long last_time = PreferenceUtils.getLong(MarketApplication.getInstance(), pre_key, 0);
        // The preference is read before this check, but if either no-ads or no-novel is configured
        // the coin stays in its layout state.
        if (MasterCenter.getConfig().isNoAds() || MasterCenter.getConfig().isNoNovel()) {
            return;
        }
        // 1000 * 60 * 5 = 300000 ms; a coin tapped 4 minutes ago (240000 ms) stays hidden on this
        // pass.
        if (System.currentTimeMillis() - last_time < 1000 * 60 * 5) {
            return;
        }
        final ImageView coin_iv = (ImageView) rootView.findViewById(id);
        if (!MasterCenter.getConfig().isNoAds()) {
            coin_iv.setVisibility(View.VISIBLE);
            final String key = pre_key;
            coin_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coin is hidden with alpha 0 and made unclickable rather than removed, so
                    // a second tap cannot start another dialog, and the tap time is stored before
                    // the reward dialog opens.
                    coin_iv.setAlpha(0);
                    coin_iv.setClickable(false);
                    PreferenceUtils.putLong(MarketApplication.getInstance(), key, System.currentTimeMillis());
                    showRewardDialog(mActivity);
                }
            });
            AnimatorSet coin_anim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.coin_movement_animator);
            coin_anim.setTarget(coin_iv);
            coin_anim.start();
        }
    }


    /**
     * adNative is what loadCsjNativeAd loads through, so this must run before that path is used;
     * initView calls it once.
     */
    private void createAdNative() {
        adNative = TTAdManagerHolder.get().createAdNative(mActivity);

    }


    /**
     * 初始化主功能模块
     */
    private void initMainFunctions() {
        // Inflated against moreFunctionList with attach false, so the views get suitable layout
        // params but stay detached until the adapter header supplies headerView.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.home_head, moreFunctionList, false);
        dividerView = getActivity().getLayoutInflater().inflate(R.layout.line_dp5, moreFunctionList, false);
        TextView decFast = (TextView) headerView.findViewById(R.id.tv_use_normal);
        decFast.setVisibility(View.VISIBLE);

        CustomGridView mainFunction = (CustomGridView) headerView.findViewById(R.id.gv_mainfunction);
        mainFunction.setNumColumns(2);

        functionItems = new ArrayList<>();
        buildFunctionItems();

        String[] from = {"image", "text"};
        int[] to = {R.id.iv_item_mainfunction, R.id.tv_item_mainfunction};
        SimpleAdapter adapter = new SimpleAdapter(getContext(), functionItems, R.layout.home_function_item,
                from, to);
        mainFunction.setAdapter(adapter);

        // The listener keeps its own currentClickTime, so taps within 1000 ms of the last accepted
        // tap are dropped and the same screen is not started twice.
        mainFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            long currentClickTime = 0;

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                long now = System.currentTimeMillis();
                if (now - currentClickTime > 1000) {
                    currentClickTime = now;
                } else
                    return;

                switch (position) {
                    case 0: {
                        //速度提升
                        Intent speedUp = new Intent(
                                AppContextHolder.getContext(),
                                RocketCleanActivity.class);
                        speedUp.putExtra("清理大师手机卫士", "home");
                        speedUp.putExtra("statistics_key", "home");
                        startActivityForResult(speedUp, REQUEST_ROCKET_CLEAN);
                    }
                    break;
                    case 1: {
                        //卸载
                        Intent open_uninstall = new Intent(
                                AppContextHolder.getContext(),
                                UninstallActivity.class);
                        open_uninstall.putExtra("清理大师手机卫士", "软件管理");
                        open_uninstall.putExtra("statistics_key", "home");
                        startActivityForResult(open_uninstall, REQUEST_UNINSTALL);
                    }
                    break;
                    default:
                        break;
                }

            }

        });
    }

    /**
     * Build function data of main scene.
     */
    public List<Map<String, Object>> buildFunctionItems() {
        // Appends one map per icon to functionItems without clearing it first, so calling it again
        // duplicates every grid entry; the keys image and text match the from array used by the
        // SimpleAdapter.
        for (int i = 0; i < functionIcons.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", functionIcons[i]);
            map.put("text", functionNames[i]);
            map.put("text", getResources().getString(functionNames[i]));
            functionItems.add(map);
        }
        return functionItems;
    }

    private String unusedText;

    /**
     * Reads the install time, falling back to now when unset, and shows daysFromToday plus one
     * formatted through R.string.install_time and Util.formatText.
     */
    private void showInstallDays() {
            long start = SharedPreferencesUtil.getLong("install_time", System.currentTimeMillis());
            int days = DateUtils.daysFromToday(start);

            days++;
        TextView install_days = (TextView) installView.findViewById(R.id.tv_install_time);

            String install_demo = getResources().getString(R.string.install_time, days);
            install_demo = Util.formatText(install_demo);
            install_days.setText(install_demo);

    }

    /**
     * Computes used storage as a percentage using long integer division, which truncates, then
     * adds 0.5. With total 64 and free 40, used is 24, 2400 / 64 gives 37, and the result is 37.5;
     * a zero total leaves the value at 0 instead of dividing by zero.
     */
    private void updateMemoryProgress(FileBrowserUtil.SDCardInfo sdCardInfo) {
        long totalSpace = sdCardInfo.total;
        long availableSpace = sdCardInfo.free;
        float precent = 0;
        if (totalSpace != 0) {
            precent = ((totalSpace - availableSpace) * 100 / totalSpace) + 0.5f;
        }
        animateProgress(precent);
    }

    /**
     * 初始化ToolbarView
     *
     * @param rootView
     */
    private void initToolbarView(View rootView) {
        // hasCompat is cleared before the base toolbar setup so that setup applies its compat
        // handling on this call.
        View root = rootView.findViewById(R.id.rl_toolbar);
        hasCompat = false;
        super.initToolbar(rootView);
        settingButton = (ImageView) rootView.findViewById(R.id.iv_setting);
        // The settings button gets the withdraw icon only when both ads and the reward flow are
        // allowed; clicks still open SettingsActivity through onClick.
        if (!MasterCenter.getConfig().isNoAds()&&!MasterCenter.getConfig().isNoNovel()) {
            settingButton.setImageResource(R.drawable.withdraw);
        }
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(this);
        if (getArguments() != null) {
            floatToolbar = getArguments().getBoolean(KEY_FLOAT_TOOLBAR);
        }
        // The mini-app image is set up only when games are not disabled; otherwise it keeps its
        // layout visibility.
        if (MasterCenter.getConfig().isNoGames()) {

        } else {
            initAdvertisement(rootView);
        }
    }


    /**
     * Compares the on-screen Y of the group with that of its first child and reports true only
     * when they are equal; a group with no children gives false.
     */
    public static boolean isChildAlignedWithGroup(ViewGroup group) {
        int[] tmp = new int[2];
        int groupY, childY;
        group.getLocationOnScreen(tmp);
        groupY = tmp[1];
        boolean isChildAligned;
        if (group.getChildAt(0) != null) {
            group.getChildAt(0).getLocationOnScreen(tmp);
            childY = tmp[1];
            isChildAligned = (groupY == childY);
        } else {
            isChildAligned = false;
        }
        return isChildAligned;
    }


    /**
     * A boolean stored as a volatile int of 0 or 1, so reads and writes from different threads see
     * the latest value; the no-argument constructor starts it as false.
     */
    private class SynchronizedBoolean {
        private volatile int value;

        public final boolean getValue() {
            return this.value != 0;
        }

        public final void setValue(boolean value) {
            this.value = value ? 1 : 0;
        }

        public SynchronizedBoolean(boolean value) {
            this.value = value ? 1 : 0;
        }

        public SynchronizedBoolean() {
        }
    }


    /**
     * Loads the home ad only once both the view exists and the fragment is visible, then clears
     * uiVisible so the same visible hint does not load again; a later setUserVisibleHint(true)
     * rearms it.
     */
    private void tryInitAd() {
        if (viewCreated && uiVisible) {
            Log.d(logTag, "to initAD");
            loadHomeAd();
            uiVisible = false;
        }
    }

    /**
     * Clears the container and requests one express ad sized to the screen width in dp with a
     * height of 0. An empty or null result returns silently without falling back, while an error
     * marks csjFailed and, when enabled, starts the NativeExpressAD path.
     */
    private void loadCsjNativeAd(String codeId) {
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.removeAllViews();
        float width = ScreenUtil.getScreenWidthDp(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0) //期望模板广告view的size
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                csjFailed = true;
                if (MasterCenter.isGdtEnabled()) {
                    loadGdtNativeAd();
                }
                Log.e("HomeFragment", "csjAdLoad error:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad of the list is kept and shown.
                csjNativeAd = ads.get(0);
                csjSucceeded = true;
                bannerContainer.setVisibility(View.VISIBLE);
                showCsjAd();
            }
        });
    }


    /**
     * Creates a unified banner with the configured id, adds it to bannerContainer and loads it
     * with a refresh interval of 30. The close button and the ad click both go through hideBanner,
     * which destroys this banner, and exposure, click and close are reported as gdt_banner_ad
     * events.
     */
    private void loadGdtBanner() {
        bannerContainer.setVisibility(View.VISIBLE);
        closeAdView = rootView.findViewById(R.id.iv_close_ad);
        closeAdView.setOnClickListener(this);
        gdtBannerView = new UnifiedBannerView(getActivity(), MasterCenter.getConfig().getGdtBannerID(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i(
                        "AD_DEMO",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s", adError.getErrorCode(),
                                adError.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceiv");
            }

            @Override
            public void onADExposure() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("清理大师手机卫士", "广点通banner广告_展示");
                MobclickAgent.onEvent(getActivity(), "gdt_banner_ad", map);
            }

            @Override
            public void onADClosed() {
                bannerClosed = true;
            }

            @Override
            public void onADClicked() {
                hideBanner();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("清理大师手机卫士", "广点通banner广告_点击");
                MobclickAgent.onEvent(getActivity(), "gdt_banner_ad", map);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        bannerContainer.addView(gdtBannerView);

        gdtBannerView.setRefresh(30);
        gdtBannerView.loadAD();

    }

    /**
     * The two flags travel as fragment arguments so they are read back in initToolbarView and
     * survive fragment recreation; the new instance also becomes sInstance.
     */
    public static HomeFragment newInstance(boolean float_toolbar, boolean home_banner) {
        sInstance = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FLOAT_TOOLBAR, float_toolbar);
        args.putBoolean(KEY_HOME_BANNER, home_banner);
        sInstance.setArguments(args);
        return sInstance;
    }

    /**
     * 改变头部的高度；
     *
     * @param tempScale 比例
     */
    private void scaleHeader(float tempScale) {
        // stickyHeaderHeight stays 0 until the global layout listener in initView measures the
        // header, so no scaling happens before the first layout.
        if (headContent.getMeasuredHeight() < stickyHeaderHeight) {
            headContent.setScaleX(tempScale);
            headContent.setScaleY(tempScale);
        }
    }

    /**
     * Records the show time first so loadHomeAd's throttle counts this ad, then attaches the
     * listeners, then stamps lastNativeAdTime so the render callbacks can time the render.
     */
    private void showCsjAd() {
        saveNativeAdTime();
        setupCsjAd(csjNativeAd);
        lastNativeAdTime = System.currentTimeMillis();
        csjNativeAd.render();

        Log.d("HomeFragment","showCsjAd gdtFailed:" + gdtFailed + " csjFailed:" + csjFailed
                + " gdtSucceeded:" + gdtSucceeded + " csjSucceeded:" + csjSucceeded);
    }

    /**
     * Reads storage totals once, formats used and total sizes into the description string, and
     * starts the arc animation from the same snapshot.
     */
    private void initData() {
        FileBrowserUtil.SDCardInfo sdCardInfo = FileBrowserUtil.getSDCardInfo();
        String unusedMemory = Util.formatSize(sdCardInfo.total - sdCardInfo.free);
        String totalMemory = Util.formatSize(sdCardInfo.total);
        updateMemoryProgress(sdCardInfo);

        String memoryDescription = String.format(getResources().getString(R.string.tv_memory_size_desc), unusedMemory, totalMemory);
        memoryDescText.setText(memoryDescription);
    }

    /**
     * Sets up the coins, floating icon, progress arc, sticky layout and function list. It reads
     * bannerContainer through the rootView field rather than the parameter, so onCreateView must
     * assign that field before calling this.
     */
    private void initView(View rootView) {

        initCoinIcon(rootView, R.id.iv_coin1);
        initCoinIcon(rootView, R.id.iv_coin2);
        initCoinIcon(rootView, R.id.iv_coin3);
        initCoinIcon(rootView, R.id.iv_coin4);
        floatIcon = (ImageView) rootView.findViewById(R.id.float_icon);
        String aId = MarketApplication.verify;
        Glide.with(this)
                .load(R.raw.bonus)
                .into(floatIcon);
        // The floating icon is shown only when ads are allowed, but its click listener is attached
        // either way.
        if (!MasterCenter.getConfig().isNoAds()) {
            floatIcon.setVisibility(View.VISIBLE);
        }
        floatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebHtmlActivity with a fixed page address that has the verify value
                // appended as the device id.
                Intent jumpTuiIntent = new Intent(AppContextHolder.getContext(), WebHtmlActivity.class);
                jumpTuiIntent.putExtra("html", "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&deviceId=" + aId);
                jumpTuiIntent.putExtra("flag", 22);
                jumpTuiIntent.putExtra("清理大师手机卫士", "首页floatIcon");
                jumpTuiIntent.putExtra("statistics_key", "float_ad");
                startActivity(jumpTuiIntent);
            }
        });
        memoryProgressArc = (ProgressArc) rootView.findViewById(R.id.pw_memory_size);//初始化主功能上面的圆形进度条和按钮
        memoryProgressArc.setIsNeedDial(false);
        memoryProgressArc.setIsNeedUnit(true);
        float startAngle = 90;
        // A start angle of 90 puts the beginning of the arc at the bottom, since Android angles
        // grow clockwise from the right.
        memoryProgressArc.setStartAngle(startAngle);
        ramPromptButton = (Button) rootView.findViewById(R.id.pb_ram_prompt);
        ramPromptButton.setOnClickListener(this);
        memoryDescText = (TextView) rootView.findViewById(R.id.tv_memory_size_desc);
        stickyHeader = rootView.findViewById(R.id.sticky_header);
        headContent = rootView.findViewById(R.id.ll_head_content);
        bannerContainer = (FrameLayout) this.rootView.findViewById(R.id.bannerContainer);
        createAdNative();
        stickyLayout = (StickyLayout) rootView.findViewById(R.id.sticky_layout);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        stickyLayout.setSticky(true);
        // The sticky layout reports header height changes, which scaleHeader turns into a matching
        // scale on the header content.
        stickyLayout.setHeightChangeListener(new StickyLayout.HeightChangeListener() {
            @Override
            public void onHeightChanged(float headHeight) {
                scaleHeader(headHeight);
            }
        });

        // 初始化个功能模块的内容
        moreFunctionList = (RecyclerViewPlus) rootView.findViewById(R.id.rvp_morefunction);
        moreFunctionList.setBackgroundColor(getResources().getColor(R.color.main_black_new));
        adapter = new FileManagerGridAdapter(AppContextHolder.getContext());
        // Three columns for the tool list; the two main functions live in the header grid instead.
        GridLayoutManager layoutManager = new GridLayoutManager(AppContextHolder.getContext(), 3);

        moreFunctionList.setLayoutManager(layoutManager);
        // Must run before the header wrapper is added, because createView returns the headerView
        // this call inflates.
        initMainFunctions();

        //头部 主功能模块
        adapter.addHeader(new RecyclerViewPlus.HeaderFooterItemAdapter.ViewHolderWrapper() {
            @Override
            protected View createView(ViewGroup parent) {
                return headerView;
            }
        });

        moreFunctionList.setItemAnimator(new DefaultItemAnimator());
        // Taps within 500 ms of the last accepted tap are dropped, and accepted positions go
        // straight to openFunction.
        adapter.setRecyclerViewClickListener(new RecyclerViewClickListener() {
            long currentClickTime = 0;

            @Override
            public void onClick(View v, int position) {
                long now = System.currentTimeMillis();
                if (now - currentClickTime > 500) {
                    currentClickTime = now;
                } else
                    return;
                openFunction(position);
            }

            @Override
            public void selectButton(Map<Integer, Boolean> postions, int select) {

            }

            @Override
            public void selectState(long index, boolean isChoose, int position) {

            }
        });

        moreFunctionList.setAdapter(adapter);
        moreFunctionList.canScrollVertically(1);
        adapter.notifyDataSetChanged();


        // Measures the sticky header once after its first layout and removes itself, so later
        // layouts do not overwrite stickyHeaderHeight.
        stickyHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickyHeaderHeight = stickyHeader.getMeasuredHeight();
                stickyHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // atTop becomes true only when the list cannot scroll up any further; any other scroll
        // leaves it false, and the sticky layout reads it through isAtTop.
        moreFunctionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!moreFunctionList.canScrollVertically(-1)) {
                    atTop = true;
                } else if (!moreFunctionList.canScrollVertically(1)) {
                    atTop = false;
                } else if (dy < 0) {
                    atTop = false;
                } else if (dy > 0) {
                    atTop = false;
                }
            }

        });
        stickyLayout.setScroll(new StickyLayout.IpmlScrollChangListener() {
            @Override
            public boolean isAtTop() {
                return atTop;
            }

            @Override
            public void onScrollChange() {

            }
        });

    }

    private boolean atTop;
    private int stickyHeaderHeight;

    @Override
    public boolean onGiveUpTouchEvent(MotionEvent e) {

        return moreFunctionList.getScrollY() == 0;
    }

    private ImageView floatIcon;

    private WeakReference<HomeFragment> selfRef;

    /**
     * 显示奖励双倍的弹窗
     *
     * @param context
     */
    private void showRewardDialog(Context context) {
        // Starts FullVideoActivity when ads are configured as closable and RewardVideoActivity
        // otherwise; the dialog is kept in rewardDialog so onDestroy can dismiss it.
        rewardDialog = DialogUtils.showDoubleRewardDialog(context, "奖励双倍", new DialogUtils.DialogClick() {

            @Override
            public void confirm() {
                Intent startIntent;
                if (MasterCenter.getConfig().isAdclosable()) {
                    startIntent = new Intent(context, FullVideoActivity.class);
                } else {
                    startIntent = new Intent(context, RewardVideoActivity.class);
                }
                // The context may be a non-activity context, and starting an activity from one
                // needs FLAG_ACTIVITY_NEW_TASK; the video screen is also kept out of recents.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(startIntent);
            }

            @Override
            public void cancel() {
            }

        });
    }

    /**
     * Shows the red-packet dialog at most once per configured period, given in minutes and falling
     * back to 60 when the configured value is zero or negative. It returns early with no attached
     * activity or when no-ads or no-novel is set, and its confirm opens the reward dialog.
     */
    private void showEnvelopeDialog() {

        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        int time = MasterCenter.getConfig().getRewardVideoPeriod();
        if (time <= 0) {
            time = 60;
        }
        // A period of 60 minutes gives 1000 * 60 * 60 = 3600000 ms, so a dialog last shown 30
        // minutes ago is skipped.
        int rewardTime = 1000 * 60 * time;
        if (MasterCenter.getConfig().isNoAds() || MasterCenter.getConfig().isNoNovel()) {
            return;
        }
        if (System.currentTimeMillis() - lastEnvelopeTime < rewardTime) {
            return;
        }

        // The time is stored both in memory and in preferences before showing, so the throttle
        // also holds across fragment recreation.
        lastEnvelopeTime = System.currentTimeMillis();
        PreferenceUtils.putLong(MarketApplication.getInstance(), "old_envelope_time",
                lastEnvelopeTime);
        envelopeDialog = DialogUtils.showRedPacketDialog(getActivity(), "每日领红包", new DialogUtils.DialogClick() {

            @Override
            public void confirm() {
                showRewardDialog(activity);
            }

            @Override
            public void cancel() {
            }

        });
    }

    /**
     * 展示广点通原生广告
     */
    private void showGdtNativeAd() {
        // Records the show time for loadHomeAd's throttle, swaps any existing child out for the
        // loaded view, and then renders it.
        saveNativeAdTime();
        if(bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }
        bannerContainer.addView(gdtNativeView);
        gdtNativeView.render();
        Log.d("HomeFragment","showGdtAD gdtFailed:" + gdtFailed + " csjFailed:" + csjFailed
                + " gdtSucceeded:" + gdtSucceeded + " csjSucceeded:" + csjSucceeded);
    }

    /**
     * 保存广告首页的广告展示的时间
     */
    private void saveNativeAdTime() {
        // Writes the same old_home_native_ad_time key that loadHomeAd reads, so both native paths
        // feed one throttle.
        long now = System.currentTimeMillis();
        PreferenceUtils.putLong(MarketApplication.getInstance(), "old_home_native_ad_time", now);
    }

    /**
     * Destroys any previous view before requesting a new one, and asks for one full-width,
     * auto-height express ad with muted autoplay. Failure to load or render marks gdtFailed and,
     * when enabled, starts the TTNativeExpressAd path.
     */
    public void loadGdtNativeAd() {
        if (gdtNativeView != null) {
            gdtNativeView.destroy();
            gdtNativeView = null;
        }
        bannerContainer.setVisibility(View.VISIBLE);

        NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                gdtFailed = true;
                if (MasterCenter.isCsjEnabled()) {
                    loadCsjNativeAd(MasterCenter.getConfig().getCsjNativeID());
                }
                Log.e("HomeFragment", "gdtAdLoad error:" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
                // A null or empty list is ignored without falling back; otherwise any view loaded
                // meanwhile is destroyed before the first new one is kept and shown.
                if (nativeExpressADViewList != null && nativeExpressADViewList.size() > 0) {
                    if (gdtNativeView != null) {
                        gdtNativeView.destroy();
                        gdtNativeView = null;
                    }
                    gdtNativeView = nativeExpressADViewList.get(0);
                    gdtSucceeded = true;
                    bannerContainer.setVisibility(View.VISIBLE);
                    showGdtNativeAd();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                gdtFailed = true;
                if (MasterCenter.isCsjEnabled()) {
                    loadCsjNativeAd(MasterCenter.getConfig().getCsjNativeID());
                }
                Log.e("HomeFragment","gdtAdLoad render fail");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {

            }
        };
        // loadAD(1) requests a single ad, matching the use of only the first view in onADLoaded.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), MasterCenter.getConfig().getGdtNativeID(), adListener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setBrowserType(BrowserType.Default);
        nativeExpressAD.loadAD(1);
    }


    /**
     * 跳转的逻辑
     *
     * @param position
     */
    public void openFunction(int position) {
        // Maps the tool list position to its screen: 0 WeChatActivity, 1 QQActivity, 2
        // ApkManagerActivity, 3 FileManagerActivity, 4 PicManagerActivity, 5 MusicManagerActivity;
        // any other position does nothing.
        switch (position) {
            case 0: {
                //微信
                Intent open_wechat_manager = new Intent(
                        AppContextHolder.getContext(),
                        WeChatActivity.class);
                // Only positions 0 and 1 add FLAG_ACTIVITY_NEW_TASK; the other screens start in
                // the current task.
                open_wechat_manager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                open_wechat_manager.putExtra("清理大师手机卫士", "微信清理");
                open_wechat_manager.putExtra("statistics_key", "home");
                startActivityForResult(open_wechat_manager, REQUEST_WECHAT_CLEAN);
            }
            break;
            case 1: {
                //QQ
                Intent open_qq_manager = new Intent(
                        AppContextHolder.getContext(),
                        QQActivity.class);
                open_qq_manager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                open_qq_manager.putExtra("清理大师手机卫士", "QQ清理");
                open_qq_manager.putExtra("statistics_key", "home");
                startActivityForResult(open_qq_manager, REQUEST_QQ_CLEAN);
            }
            break;
            case 2: {
                //安装包
                Intent open_apk_manager = new Intent(
                        AppContextHolder.getContext(),
                        ApkManagerActivity.class);
                open_apk_manager.putExtra("清理大师手机卫士", "安装包清理");
                open_apk_manager.putExtra("statistics_key", "home");
                startActivityForResult(open_apk_manager, REQUEST_APK_MANAGER);
            }
            break;
            case 3: {
                //大文件
                Intent open_file_manager = new Intent(
                        AppContextHolder.getContext(),
                        FileManagerActivity.class);
                open_file_manager.putExtra("清理大师手机卫士", "大文件清理");
                open_file_manager.putExtra("statistics_key", "home");
                startActivityForResult(open_file_manager, REQUEST_FILE_MANAGER);
            }
            break;
            case 4: {
                //相册
                Intent album_pic_manage = new Intent(
                        AppContextHolder.getContext(),
                        PicManagerActivity.class);
                album_pic_manage.putExtra("清理大师手机卫士", "相册清理");
                album_pic_manage.putExtra("statistics_key", "home");
                startActivityForResult(album_pic_manage, REQUEST_PIC_MANAGER);
            }
            break;
            case 5: {
                // 音乐
                Intent open_music_manager = new Intent(
                        AppContextHolder.getContext(),
                        MusicManagerActivity.class);
                open_music_manager.putExtra("清理大师手机卫士", "音乐清理");
                open_music_manager.putExtra("statistics_key", "home");
                startActivityForResult(open_music_manager, REQUEST_MUSIC_MANAGER);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initView, which looks up bannerContainer through this
        // field.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        rootView.setBackgroundColor(getResources().getColor(R.color.main_black_new));
        // Both timestamps are restored before showEnvelopeDialog runs, so its throttle sees the
        // last stored show time.
        lastEnvelopeTime = PreferenceUtils.getLong(MarketApplication.getInstance(), "old_envelope_time", 0);
        lastJsTime = PreferenceUtils.getLong(MarketApplication.getInstance(), "old_home_js_time", 0);
        initView(rootView);
        if (!MasterCenter.getConfig().isNoTopon()) {
            initTopon();
        }
        initToolbarView(rootView);
        initData();
        // Runs last, after the views and storage figures are set up.
        showEnvelopeDialog();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reward and envelope dialogs are dismissed so that they do not outlive the fragment's
        // window.
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }
        if (envelopeDialog != null) {
            envelopeDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the stored show time in loadHomeAd keeps this from reloading the
        // ad within the configured period.
        loadHomeAd();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready, then lets tryInitAd load if the visible hint has already
        // arrived.
        viewCreated = true;
        tryInitAd();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(logTag, "isUIVisible:" + uiVisible + " and isViewCreated:" + viewCreated);
        // Each visible hint clears hasCompat and calls applyCompat before trying the ad load.
        uiVisible = isVisibleToUser;
        if (isVisibleToUser) {
            hasCompat = false;
            applyCompat();
            tryInitAd();
        }
    }

    /**
     * Skips the load while fewer than the configured seconds have passed since the last recorded
     * show. With a period of 30 seconds (30000 ms) and a show 10000 ms ago it returns; with no
     * stored time the default 0 lets it load. The loading itself goes to NativeAdAction with
     * bannerContainer.
     */
    protected void loadHomeAd() {
        long now = System.currentTimeMillis();
        long adShownTime = PreferenceUtils.getLong(MarketApplication.getInstance(), "old_home_native_ad_time", 0);
        int adPeriod = 1000 * MasterCenter.getConfig().getHomeAdPeriodInSeconds();
        if (now - adShownTime < adPeriod) {
            return;
        }
        NativeAdAction.getInstance(getActivity()).loadNativeAd(bannerContainer,true);

    }

    private void releaseResources() {

    }

    /**
     * 显示JurisdictionHeader
     */
    public void showJurisdictionHeader() {
        // Does nothing unless WindowFactory returns a window for at least one of the types 0 and
        // 1; otherwise it adds an entry linking to JurisdictionActivity.
        if (WindowFactory.getInstance().getWindow(getContext(), 0) == null &&
                WindowFactory.getInstance().getWindow(getContext(), 1) == null) {
            return;
        }
        final View headerView = getActivity().getLayoutInflater().inflate(R.layout.jurisdiction_layout, moreFunctionList, false);
        headerView.findViewById(R.id.jurisdiction_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jurisdiction = new Intent(
                        AppContextHolder.getContext(),
                        JurisdictionActivity.class);
                jurisdiction.putExtra("清理大师手机卫士", "清理增强");
                jurisdiction.putExtra("statistics_key", "home");
                startActivity(jurisdiction);
            }
        });

        // The jurisdiction view is added as a list footer; each call adds another footer.
        adapter.addFooter(new RecyclerViewPlus.HeaderFooterItemAdapter.ViewHolderWrapper() {
            @Override
            protected View createView(ViewGroup parent) {
                return headerView;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a file manager return refreshes FileControl, and only REQUEST_AD_CLOSE hides the
        // mini-app image; every other code, including the silver clean result, changes nothing.
        switch (requestCode) {

            case REQUEST_SILVER_CLEAN:
                break;

            case REQUEST_FILE_MANAGER: {
                FileControl.getInstance(getActivity()).refresh();
            }
            break;

            case REQUEST_AD_CLOSE: {
                cleanAdImage.setVisibility(View.GONE);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered with this fragment as their listener: the optimize button,
        // settings, the mini-app image and the banner close button.
        switch (v.getId()) {
            case R.id.pb_ram_prompt: {
                Intent silver_clean = new Intent(AppContextHolder.getContext(), SilverActivity.class);
                silver_clean.putExtra("清理大师手机卫士", "一键优化");
                silver_clean.putExtra("statistics_key", "home");
                startActivityForResult(silver_clean, REQUEST_SILVER_CLEAN);
            }
            break;

            case R.id.iv_setting: {
                Intent setting = new Intent(AppContextHolder.getContext(), SettingsActivity.class);
                startActivity(setting);
            }
            break;

            case R.id.iv_clean_advertisement: {
                // A fixed deep link handed to GameAction, which launches it from the current
                // activity.
                String deepLink = "sslocal://microapp?version=v2&app_id=YOUR_MINIAPP_ID&scene=131001&version_type=current"
                        + "&start_page=pages%2Findex%2Findex%3Factivity_id%3D100191&bdp_log=%7B%22launch_from%22%3A%22"
                        + "pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=61c1755";
                GameAction gameAction = new GameAction(getActivity(), deepLink);
                gameAction.launch();
            }
            break;

            // Closing the banner destroys it through hideBanner and reports a gdt_banner_ad close
            // event.
            case R.id.iv_close_ad : {
                hideBanner();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("清理大师手机卫士", "广点通banner广告_关闭");
                MobclickAgent.onEvent(getActivity(), "gdt_banner_ad", map);
            }
            break;

            default:
                break;

        }
    }
}
