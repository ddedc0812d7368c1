/*
 * Runs the video cleanup screen. onCreate loads a shared layout, keeps itself in a static field,
 * registers on the default EventBus, and logs an analytics event when the launching intent carries
 * a title extra; it then finds the top-bar views, installs the video list fragment and wires the
 * clicks. The fragment drives the top bar through topTitleState, topSelectAllVisible, cbTopState
 * and checkChanged, and a select-all click calls the fragment's selectAll. A sticky event sets
 * mFloatToolbar, and only while it is true does topSelectAllVisible bind the floating ad image,
 * whose click records the time and opens a web page.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.commonlibrary.utils.ShareDataUtils;
import com.umeng.analytics.MobclickAgent;
import com.prirera.clean.MarketApplication;
import com.prirera.clean.R;
import com.prirera.clean.SplashActivity;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.phonemanager.fragment.VideoManagerFragment;
import com.prirera.clean.cleanmore.redpackage.RedPackageUtil;
import com.prirera.clean.cleanmore.utils.AppContextHolder;
import com.prirera.clean.cleanmore.web.WebHtmlActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoManagerActivity extends ImmersiveActivity implements View.OnClickListener {
    private static final int AD_REQUEST_CODE = 15;
    private CheckBox cb_selectAll;
    private RedPackageUtil redPackageUtil;
    private static VideoManagerActivity instance;
    protected View top_bar, bottom_bar;
    private String htmlUrl;
    private ImageView iv_ad;
    /**
     * Set only by onEvent from the sticky MessageEventB; it decides whether topSelectAllVisible
     * binds the ad image.
     */
    private boolean mFloatToolbar = false;
    private TextView tv_base_title;
    private View iv_top_back;

    private void initFragment() {
        VideoManagerFragment fragment = VideoManagerFragment.newInstance();
        // replace drops whatever fragment already sits in fl_content, and the "video_manager" tag
        // lets the fragment manager find it again by tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "video_manager").commit();
    }

    //    关联监听器
    private void setListeners() {
        iv_top_back.setOnClickListener(this);
        cb_selectAll.setOnClickListener(this);
        cb_selectAll.setVisibility(View.VISIBLE);
    }

    private void initAdvertisement() {
        iv_ad = (ImageView) findViewById(R.id.iv_clean_advertisement);
        // The device value in MarketApplication.verify is appended as the deviceId query
        // parameter, so the page gets it on every load.
        htmlUrl = "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID&deviceId=" + MarketApplication.verify;
        // 判断广告显示时间
        long last_click_time = ShareDataUtils.getLong(AppContextHolder.getContext(), "floatad_data_video", "last_click_time");

        // Elapsed milliseconds since the last stored ad click, compared with six hours below; the
        // stored value lives under the video-specific preference name, separate from other
        // screens.
        long time = System.currentTimeMillis() - last_click_time;
        if (time < (6 * 60 * 60 * 1000)) {
        } else if (time == 6 * 60 * 60 * 1000) {
        } else {
        }

        // The click listener is attached whatever the elapsed time turns out to be.
        iv_ad.setOnClickListener(this);
    }


    //初始化组件
    private void initView() {
        virtualStatusBar(findViewById(R.id.top_menu));
        iv_top_back = findViewById(R.id.iv_top_back);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        tv_base_title.setText(R.string.video_clean);
        cb_selectAll = (CheckBox) findViewById(R.id.cb_top_select_all);
    }

    /**
     * The screen that onCreate last set up; built with new only when none was created yet.
     */
    public static VideoManagerActivity newInstance() {
        if (instance == null) {
            instance = new VideoManagerActivity();
        }
        return instance;
    }

    public void topTitleState(String s) {
        tv_base_title.setText(s);
    }

    /**
     * Called repeatedly by the fragment, so with mFloatToolbar true each call rereads the stored
     * click time and rebinds the ad listener.
     */
    public void topSelectAllVisible(int visable) {
        cb_selectAll.setVisibility(visable);
        if (mFloatToolbar) {
            initAdvertisement();
        }
    }

    public void cbTopState() {
        // The label follows the checked state: checked shows the no_zh string, unchecked shows
        // select_all.
        if (cb_selectAll.isChecked()) {
            cb_selectAll.setText(getResources().getString(R.string.no_zh));
        } else {
            cb_selectAll.setText(getResources().getString(R.string.select_all));
        }
    }

    /**
     * 设置顶部的check标记
     */
    public void checkChanged(boolean flag) {
        // setChecked does not fire the click listener, so syncing the box from the fragment never
        // calls selectAll back.
        cb_selectAll.setChecked(flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 15 hides the ad, whether or not the web page reported success.
        if (requestCode == AD_REQUEST_CODE) {
            iv_ad.setVisibility(View.GONE);
        }
    }

    //点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back://返回
                finish();
                break;
            case R.id.cb_top_select_all://全选
                try {
                    // The CheckBox toggles itself before the click listener runs, so isChecked is
                    // already the new state; any exception from the fragment lookup or selectAll
                    // is caught and the click does nothing.
                    VideoManagerFragment.getInstance().selectAll(cb_selectAll.isChecked());
                } catch (Exception e) {
                }
                break;
            case R.id.iv_clean_advertisement:
                // 将点击时间记录
                ShareDataUtils.putLong(AppContextHolder.getContext(), "floatad_data_video", "last_click_time", System.currentTimeMillis());
                Intent h5ad = new Intent(AppContextHolder.getContext(), WebHtmlActivity.class);
                h5ad.putExtra("html", htmlUrl);
                // The title and statistics_key extras follow the same pair that onCreate reads
                // here to log an analytics event.
                h5ad.putExtra("flag", 22);
                h5ad.putExtra("清理大师手机卫士", "视频ToolBar");
                h5ad.putExtra("statistics_key", "float_ad");
                startActivityForResult(h5ad, AD_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_fragment_item);
        // Set before anything else so newInstance and other callers reach this live screen rather
        // than building one.
        instance = this;
        // Being a sticky subscriber, this screen can get the last posted MessageEventB right at
        // registration, so mFloatToolbar may be set before the fragment first calls back; paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        String title = getIntent().getStringExtra("清理大师手机卫士");
        String key = getIntent().getStringExtra("statistics_key");
        if (title != null) {
            Map<String, String> map = new HashMap<>();
            map.put("清理大师手机卫士", title);
            // The event id comes from the statistics_key extra and the title becomes its single
            // attribute.
            MobclickAgent.onEvent(AppContextHolder.getContext(), key, map);
        }
        // initView must run before setListeners, which uses iv_top_back and cb_selectAll found
        // here.
        initView();
        initFragment();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SplashActivity.MessageEventB event) {
        mFloatToolbar = event.showFloatToolbar;
        Log.d("SplashActivity", "mFloatToolbar_wech:" + mFloatToolbar);
    }
}
