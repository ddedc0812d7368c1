package com.prirera.clean.cleanmore.filebrowser;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.prirera.killbackground.utils.Run;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the scan of external storage for the file screens: refresh() walks the storage off the
 * main thread with the filter of the screen on top, or of the last one when none is, keeps the
 * files found (largest first) and hands them back to that screen on the main thread.
 */
public class FileControl {
    private static final String TAG = "FileControl";
    private static FileControl instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanListener listener;
    // the last scan: the filter it ran with and the files it found
    private FileFilter heldFilter;
    private List<File> heldFiles = new ArrayList<>();

    /** A file screen: picks its files and receives the scan. */
    public interface ScanListener extends FileFilter {
        void onScanned(List<File> files);
    }

    /** One for the app; the activity is not kept. */
    public static synchronized FileControl getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new FileControl();
        }
        return instance;
    }

    public void setListener(ScanListener l) {
        listener = l;
    }

    public void removeListener(ScanListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public FileFilter getHeldFilter() {
        return heldFilter;
    }

    public List<File> getHeldFiles() {
        return heldFiles;
    }

    /** Rescans external storage for the screen on top, or with the last scan's filter. */
    public void refresh() {
        final ScanListener l = listener;
        final FileFilter filter = l != null ? l : heldFilter;
        if (filter == null) {
            return;
        }
        Run.execute(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                scan(Environment.getExternalStorageDirectory(), filter, files);
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(b.length(), a.length());
                    }
                });
                Log.d(TAG, "scanned: " + files.size());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        heldFilter = filter;
                        heldFiles = files;
                        if (l != null && listener == l) {
                            l.onScanned(files);
                        }
                    }
                });
            }
        });
    }

    private static void scan(File dir, FileFilter filter, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, filter, out);
            } else if (filter.accept(f)) {
                out.add(f);
            }
        }
    }
}
