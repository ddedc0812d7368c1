package com.prirera.clean.cleanmore.jurisdictionview;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prirera.clean.cleanmore.phonemanager.mainfragment.HomeFragment;

/**
 * Permission guides for 清理增强: getWindow gives the system settings page that grants a missing
 * permission, or null when the app already holds it.
 */
public class WindowFactory {
    private static WindowFactory instance;

    public static synchronized WindowFactory getInstance() {
        if (instance == null) {
            instance = new WindowFactory();
        }
        return instance;
    }

    /**
     * Called by the home screen when it is created: each view of its home tab, once created, is
     * asked to show the 清理增强 footer (the tab adds it only while a permission is missing).
     */
    public void attach(Activity activity) {
        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                        if (f instanceof HomeFragment) {
                            ((HomeFragment) f).showJurisdictionHeader();
                        }
                    }
                }, false);
    }

    public Intent getWindow(Context context, int type) {
        switch (type) {
            case 0:
                // draw over other apps (float window)
                // Below API 23 the permission is granted at install.
                if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context)) {
                    return null;
                }
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
            case 1:
                // usage access
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    return null;
                }
                return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            default:
                return null;
        }
    }
}
