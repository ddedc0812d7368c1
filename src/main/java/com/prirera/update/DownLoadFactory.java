package com.prirera.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.prirera.killbackground.download.PushManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推送应用的下载与安装：没下载过的交给系统 DownloadManager，下载完成且未安装的打开安装界面。
 * 每个包名对应的下载 id 存在偏好文件 "push_downloads" 里。
 */
public class DownLoadFactory {
    private static final String PREFS = "push_downloads";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final String tag = "DownLoadFactory";
    private static DownLoadFactory instance;
    private final InstallManager installManager = new InstallManager();

    public static DownLoadFactory getInstance() {
        if (instance == null) {
            instance = new DownLoadFactory();
        }
        return instance;
    }

    public InstallManager getInstallManager() {
        return installManager;
    }

    /**
     * @param dirType 下载目录类型（如 Environment.DIRECTORY_DOWNLOADS），null 为应用外部文件目录
     */
    public void checkDownloads(Context context, String dirType, List<PushManager.PushApp> apps) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        for (PushManager.PushApp app : apps) {
            if (isInstalled(context, app.packageName)) {
                continue;
            }
            long id = prefs.getLong(app.packageName, -1);
            // Queued, running, paused or finished: nothing to do. Failed or gone: queue again.
            int status = id == -1 ? 0 : status(dm, id);
            if (status != 0 && status != DownloadManager.STATUS_FAILED) {
                continue;
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(app.url));
            request.setTitle(app.name);
            request.setMimeType(APK_TYPE);
            request.setDestinationInExternalFilesDir(context, dirType, app.packageName + ".apk");
            id = dm.enqueue(request);
            prefs.edit().putLong(app.packageName, id).apply();
            Log.d(tag, "enqueue " + app.packageName + " id:" + id);
        }
    }

    private static int status(DownloadManager dm, long id) {
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : 0;
        } finally {
            cursor.close();
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public class InstallManager {
        // Each downloaded APK is offered once per run, so coming back from the installer does not
        // open it again.
        private final Set<String> offered = new HashSet<>();

        public void checkInstall(Context context) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Map<String, ?> downloads = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
            for (Map.Entry<String, ?> entry : downloads.entrySet()) {
                String packageName = entry.getKey();
                long id = (Long) entry.getValue();
                if (offered.contains(packageName) || isInstalled(context, packageName)
                        || status(dm, id) != DownloadManager.STATUS_SUCCESSFUL) {
                    continue;
                }
                offered.add(packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(dm.getUriForDownloadedFile(id), APK_TYPE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.d(tag, "install " + packageName);
                context.startActivity(intent);
            }
        }
    }
}
