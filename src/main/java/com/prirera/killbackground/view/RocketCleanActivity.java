package com.prirera.killbackground.view;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.uninstall.adapter.AppListAdapter;
import com.prirera.clean.cleanmore.utils.SharedPreferencesUtil;
import com.prirera.clean.cleanmore.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 手机加速: memory in use and the other running apps; 一键加速 stops their background processes.
 */
public class RocketCleanActivity extends ImmersiveActivity {
    private static final long RECENT = 60 * 60 * 1000;
    private static final String STOPPED = "rocket_stopped_";
    private final String tag = "RocketCleanActivity";
    private ActivityManager activityManager;
    private final List<ApplicationInfo> runningApps = new ArrayList<>();
    private AppListAdapter adapter;
    private TextView tv_memory_used;
    private TextView tv_memory_detail;
    private TextView tv_running_count;
    private TextView tv_accelerate_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rocket_clean);
        sendLabelEvent();
        initTopBar(R.string.phone_accelerate);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        tv_memory_used = (TextView) findViewById(R.id.tv_memory_used);
        tv_memory_detail = (TextView) findViewById(R.id.tv_memory_detail);
        tv_running_count = (TextView) findViewById(R.id.tv_running_count);
        tv_accelerate_result = (TextView) findViewById(R.id.tv_accelerate_result);
        adapter = new AppListAdapter(this, runningApps, null);
        ((ListView) findViewById(R.id.lv_running_apps)).setAdapter(adapter);
        findViewById(R.id.btn_accelerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stopped = 0;
                for (ApplicationInfo app : runningApps) {
                    activityManager.killBackgroundProcesses(app.packageName);
                    SharedPreferencesUtil.putLong(STOPPED + app.packageName, System.currentTimeMillis());
                    stopped++;
                }
                Log.d(tag, "stopped:" + stopped);
                tv_accelerate_result.setText(getString(R.string.rocket_accelerate_result, stopped));
                tv_accelerate_result.setVisibility(View.VISIBLE);
                refresh();
            }
        });
        refresh();
    }

    private void refresh() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        long used = info.totalMem - info.availMem;
        tv_memory_used.setText(getString(R.string.rocket_memory_used, info.totalMem > 0 ? (int) (used * 100 / info.totalMem) : 0));
        tv_memory_detail.setText(getString(R.string.tv_memory_size_desc, Util.formatSize(used), Util.formatSize(info.totalMem)));

        // 近一小时内用过的其他应用，每个一次。Android 5.1 起 getRunningAppProcesses 只给出本应用，
        // 所以按使用情况统计找（需要"使用情况访问"权限，清理增强里可开启）。在这里停止后没再用过的不算。
        PackageManager pm = getPackageManager();
        Set<String> seen = new HashSet<>();
        runningApps.clear();
        long now = System.currentTimeMillis();
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> stats = usageStats.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - RECENT, now);
        if (stats != null) {
            for (UsageStats stat : stats) {
                String pkg = stat.getPackageName();
                if (stat.getLastTimeUsed() < now - RECENT || stat.getLastTimeUsed() <= SharedPreferencesUtil.getLong(STOPPED + pkg, 0)
                        || pkg.equals(getPackageName()) || !seen.add(pkg)) {
                    continue;
                }
                try {
                    runningApps.add(pm.getApplicationInfo(pkg, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(tag, "not installed:" + pkg);
                }
            }
        }
        adapter.notifyDataSetChanged();
        tv_running_count.setText(getString(R.string.rocket_running_count, runningApps.size()));
    }
}
