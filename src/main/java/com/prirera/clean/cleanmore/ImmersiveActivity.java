/*
 * Base page class that makes the status bar transparent, lets content draw beneath it, and pads a
 * chosen top bar down by the status bar height. It also keeps one static list of pages shared by
 * every instance. addActivity fills the list, exit empties it, and each page's onDestroy removes
 * itself. Helpers cover a standard top bar, a labelled analytics event and finishing without an
 * exit animation.
 */
package com.prirera.clean.cleanmore;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.utils.AppContextHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 沉浸式状态栏的基类：状态栏透明，内容画到状态栏下面，顶栏用 virtualStatusBar(View) 加高一个状态栏的高度。
 * hasVirtualStatusBar 为 true 的页面（其中的各页自己加高顶栏）在 onCreate 时就进入沉浸式；
 * isDarkStatusBar 为 true 时状态栏用深色图标。addActivity 登记的页面在 exit() 时一起关闭。
 */
public class ImmersiveActivity extends AppCompatActivity {
    /**
     * Static, so registrations from every page land in one list, which holds the pages until they
     * are destroyed or exit clears it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public boolean isClearAll = false;
    public boolean hasVirtualStatusBar = false;
    public boolean isDarkStatusBar = false;
    private boolean noFinishAnimation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A subclass may have called setContentView before this; the window settings below work
        // either way.
        super.onCreate(savedInstanceState);
        // A subclass must set the flag before calling super.onCreate for this branch to see it;
        // otherwise pages call virtualStatusBar later.
        if (hasVirtualStatusBar) {
            immersive();
        }
    }

    private void immersive() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = getWindow().getDecorView();
        // Keeps the existing flags and adds layout-stable and layout-fullscreen, so the layout
        // extends under the status bar.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses set isDarkStatusBar after super.onCreate, so it is applied here.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(isDarkStatusBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page whether or not it was registered.
        activities.remove(this);
    }

    public void addActivity(Activity activity) {
        // Duplicate registrations are ignored.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 关闭所有登记过的页面；isClearAll 时连同当前页面。
     */
    public void exit() {
        // Loops over a copy, so the shared list is never iterated while it changes; pages already
        // finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, without waiting for each page's onDestroy.
        activities.clear();
        if (isClearAll) {
            finish();
        }
    }

    /**
     * 启动方带了标签（"清理大师手机卫士"）时，以 statistics_key 为事件统计本页的打开。
     */
    protected void sendLabelEvent() {
        // Only runs when the label extra is present; the event id comes from statistics_key, and
        // the attribute uses the same key as the extra.
        String title = getIntent().getStringExtra("清理大师手机卫士");
        String key = getIntent().getStringExtra("statistics_key");
        if (title != null) {
            Map<String, String> map = new HashMap<>();
            map.put("清理大师手机卫士", title);
            MobclickAgent.onEvent(AppContextHolder.getContext(), key, map);
        }
    }

    /**
     * tool_top_bar 顶栏：加高到状态栏下面，显示标题，返回键关闭本页。
     */
    protected void initTopBar(int titleRes) {
        // Requires a content view with top_menu, tv_base_title and iv_top_back, so call it after
        // setContentView.
        virtualStatusBar(findViewById(R.id.top_menu));
        ((TextView) findViewById(R.id.tv_base_title)).setText(titleRes);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void noFinishAnimation(boolean noAnimation) {
        noFinishAnimation = noAnimation;
    }

    @Override
    public void finish() {
        super.finish();
        if (noFinishAnimation) {
            // Called after super.finish, this replaces the exit transition with none.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 顶栏加高一个状态栏的高度，背景延伸到状态栏下面。
     */
    public void virtualStatusBar(View topBar) {
        immersive();
        int statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        // Only a fixed positive height grows, e.g. 48 px becomes 48 plus the status bar height;
        // wrap_content and match_parent are negative and stay as they are.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
        }
        // Padding grows on every call, so calling this twice for the same bar doubles the offset.
        topBar.setPadding(topBar.getPaddingLeft(), topBar.getPaddingTop() + statusBarHeight, topBar.getPaddingRight(), topBar.getPaddingBottom());
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system dimension is not found.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }
}
