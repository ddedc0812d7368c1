/*
 * Reports the size of external storage as two byte counts, each a block count times the block size
 * from StatFs; when StatFs rejects the path, the exception is only logged and both fields keep
 * their zero defaults.
 */
package com.prirera.clean.cleanmore.filebrowser;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

/**
 * 存储空间信息
 */
public class FileBrowserUtil {

    public static class SDCardInfo {
        public long total;
        public long free;
    }

    /**
     * 外部存储的总空间和可用空间（字节）；读不到时两者都为 0。
     */
    public static SDCardInfo getSDCardInfo() {
        SDCardInfo info = new SDCardInfo();
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            Log.d("FileBrowserUtil", "statFs failed: " + e);
        }
        return info;
    }
}
