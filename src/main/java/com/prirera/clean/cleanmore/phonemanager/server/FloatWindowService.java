/*
 * Shows a small overlay window over other apps while the service runs. It holds a vertical list of
 * FloatWindowHeadAdapter shortcuts. onCreate inflates the view and adds it to the WindowManager at
 * the right edge, and onDestroy removes it. The static flag tells other code whether the window is
 * up.
 */
package com.prirera.clean.cleanmore.phonemanager.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.adapter.FloatWindowHeadAdapter;

/**
 * The float window: a small overlay over other apps holding the FloatWindowHeadAdapter shortcuts.
 * Needs the draw-over-other-apps permission (WindowFactory.getWindow(ctx, 0) == null).
 */
public class FloatWindowService extends Service {
    /**
     * True from the end of onCreate until onDestroy; it is static so callers can check it without
     * binding.
     */
    private static boolean showing;
    private WindowManager windowManager;
    private View floatView;

    public static boolean isShowing() {
        return showing;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The null parent is needed because the view becomes the root of its own window.
        floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_window, null);
        RecyclerView list = (RecyclerView) floatView.findViewById(R.id.rv_float_window);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new FloatWindowHeadAdapter(this));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Without the draw-over-other-apps permission, the window manager refuses this view and
        // throws.
        windowManager.addView(floatView, params);
        showing = true;
    }

    @Override
    public void onDestroy() {
        // Removes the view added in onCreate before clearing the flag.
        windowManager.removeView(floatView);
        showing = false;
        super.onDestroy();
    }
}
