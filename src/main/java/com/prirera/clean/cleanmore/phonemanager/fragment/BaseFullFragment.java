/*
 * Gives full-screen pages a toolbar lowered by the status bar height and a transparent status bar
 * with content drawn beneath it, and starts the TopOn SDK on request. hasCompat keeps applyCompat
 * from running twice until a subclass clears it.
 */
package com.prirera.clean.cleanmore.phonemanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.anythink.core.api.ATSDK;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;

/**
 * 全屏页面（内容画到状态栏下面）的 Fragment 基类。
 */
public class BaseFullFragment extends Fragment {
    private static final String TOPON_APP_ID = "YOUR_TOPON_APP_ID";
    private static final String TOPON_APP_KEY = "YOUR_TOPON_APP_KEY";

    protected Activity mActivity;
    /**
     * 状态栏样式是否已应用到当前 Activity
     */
    protected boolean hasCompat;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used by initToolbar, applyCompat and initTopon; it stays null before attach.
        mActivity = getActivity();
    }

    /**
     * rl_toolbar 加高一个状态栏的高度（同 ImmersiveActivity.virtualStatusBar），再应用全屏状态栏。
     */
    protected void initToolbar(View rootView) {
        View toolbar = rootView.findViewById(R.id.rl_toolbar);
        // Only an ImmersiveActivity host can pad the toolbar; the status bar styling still runs
        // without one.
        if (toolbar != null && mActivity instanceof ImmersiveActivity) {
            ((ImmersiveActivity) mActivity).virtualStatusBar(toolbar);
        }
        applyCompat();
    }

    /**
     * 透明状态栏、内容延伸到其下；应用一次后 hasCompat 为 true，清掉后（页面再次可见）再应用。
     */
    protected void applyCompat() {
        if (hasCompat || mActivity == null) {
            return;
        }
        // Set before the window calls, so a repeated call returns at the guard.
        hasCompat = true;
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // The existing UI flags are kept and the layout ones are added, so content extends under
        // the status bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 初始化 TopOn 广告 SDK
     */
    protected void initTopon() {
        // Needs the fragment attached, since mActivity supplies the context.
        ATSDK.init(mActivity.getApplicationContext(), TOPON_APP_ID, TOPON_APP_KEY);
    }
}
