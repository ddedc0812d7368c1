/*
 * Each instance filters files by its kind, using an extension list, a folder prefix or a size, and
 * acts as both filter and listener for FileControl. onResume first shows the last held scan if it
 * was for the same kind, then registers and starts a rescan whose result arrives in onScanned on
 * the main thread. Taps toggle rows in the checked set. Select-all, deletion and every other
 * change end in refreshViews, which updates the list, the delete button and the host's top bar.
 */
package com.prirera.clean.cleanmore.phonemanager.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.filebrowser.FileControl;
import com.prirera.clean.cleanmore.phonemanager.activity.FileListActivity;
import com.prirera.clean.cleanmore.utils.Util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The file list of every file-cleaning screen: the files of one kind found on external storage,
 * each row with name, size and a checkbox; select-all, and a delete button for the checked files.
 * The hosting screen's top bar shows the title with the count and the select-all box.
 */
public class FileListFragment extends Fragment implements FileControl.ScanListener, View.OnClickListener {
    private static final String TAG = "FileListFragment";
    public static final int VIDEO = 0, ZIP = 1, WECHAT = 2, QQ = 3, APK = 4, BIG = 5, PIC = 6, MUSIC = 7, JUNK = 8;
    /**
     * Extensions are lower case because accept lowers the path before comparing.
     */
    private static final List<String> VIDEO_EXT = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "m4v", "webm", "mpg", "mpeg", "ts");
    private static final List<String> ZIP_EXT = Arrays.asList("zip", "rar", "7z", "tar", "gz", "tgz", "bz2", "xz");
    private static final List<String> PIC_EXT = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> MUSIC_EXT = Arrays.asList("mp3", "wav", "flac", "aac", "m4a", "ogg", "wma", "amr", "ape");
    private static final List<String> JUNK_EXT = Arrays.asList("log", "tmp", "temp");
    /**
     * The most recently resumed list, cleared in onDestroy only if it is still this one.
     */
    private static FileListFragment onScreen;

    private int kind;
    /**
     * Prefix cut off every scanned path in accept, so the folder checks see paths like
     * /tencent/micromsg/...; FileControl starts its scan at this same directory.
     */
    private String root;
    private final List<File> rows = new ArrayList<>();
    /**
     * Stays a subset of rows: onScanned trims it, and the delete loop removes from both.
     */
    private final Set<File> checked = new HashSet<>();
    private BaseAdapter adapter;
    private TextView tv_empty;
    private Button btn_delete;

    public static FileListFragment newInstance(int kind, int titleRes) {
        return withArgs(new FileListFragment(), kind, titleRes);
    }

    static <T extends FileListFragment> T withArgs(T fragment, int kind, int titleRes) {
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        args.putInt("title", titleRes);
        fragment.setArguments(args);
        return fragment;
    }

    /** The list last resumed, if it is a cls. */
    static <T extends FileListFragment> T onScreen(Class<T> cls) {
        return cls.isInstance(onScreen) ? cls.cast(onScreen) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kind = getArguments().getInt("kind");
        root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only on first creation, so a recreated screen doesn't ask again.
        if (savedInstanceState == null) {
            askStorageAccess();
        }
    }

    // 存储权限：Android 11 起需要“所有文件访问权限”，6.0 起需要运行时权限
    private void askStorageAccess() {
        // From API 30 on, the all-files access page for this package opens when the app lacks that
        // access; on a device without that page the failure is only logged.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) {
                try {
                    startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + requireContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Log.d(TAG, "no all-files access screen: " + e);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // From API 23 to 29 the runtime write permission is requested instead. Every onResume
            // rescans, so access granted later shows up then.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.file_list_fragment, container, false);
        final LayoutInflater rowInflater = inflater;
        ListView lv_files = (ListView) view.findViewById(R.id.lv_files);
        tv_empty = (TextView) view.findViewById(R.id.tv_file_empty);
        btn_delete = (Button) view.findViewById(R.id.btn_file_delete);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled; every field is set again below so a reused view shows its new
                // file.
                if (convertView == null) {
                    convertView = rowInflater.inflate(R.layout.file_list_item, parent, false);
                }
                File file = rows.get(position);
                ((TextView) convertView.findViewById(R.id.tv_file_name)).setText(file.getName());
                ((TextView) convertView.findViewById(R.id.tv_file_size)).setText(Util.formatSize(file.length()));
                ((CheckBox) convertView.findViewById(R.id.cb_file_check)).setChecked(checked.contains(file));
                return convertView;
            }
        };
        lv_files.setAdapter(adapter);
        // The empty view shows while rows is empty, including before the first scan result.
        lv_files.setEmptyView(tv_empty);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                File file = rows.get(position);
                // remove returns false when the file wasn't checked, so one call both unchecks and
                // tells whether to add.
                if (!checked.remove(file)) {
                    checked.add(file);
                }
                refreshViews();
            }
        });
        btn_delete.setOnClickListener(this);
        btn_delete.setEnabled(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreen = this;
        FileControl control = FileControl.getInstance(getActivity());
        // 同类文件上次扫描的结果先显示，再重新扫描
        FileFilter held = control.getHeldFilter();
        // The held filter is the fragment that asked for that scan, so comparing kinds tells
        // whether the held files fit this screen, even when it was another instance.
        if (held instanceof FileListFragment && ((FileListFragment) held).kind == kind) {
            onScanned(control.getHeldFiles());
        }
        // Registered before refresh, which reads the listener to pick both the filter and the
        // receiver.
        control.setListener(this);
        control.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once removed, a scan that finishes while paused is still held in FileControl but is not
        // delivered here.
        FileControl.getInstance(getActivity()).removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onScreen == this) {
            onScreen = null;
        }
    }

    /** Runs on the scanning thread. */
    @Override
    public boolean accept(File file) {
        // Example: root /storage/emulated/0 and file /storage/emulated/0/Tencent/MicroMsg/A.JPG
        // give the path /tencent/micromsg/a.jpg and the ext jpg.
        String path = file.getAbsolutePath().substring(root.length()).toLowerCase(Locale.US);
        // With no dot, lastIndexOf gives -1 and ext is the whole path, which starts with / and so
        // matches no extension. A dot only in a folder name gives something like b/file, which
        // matches none either.
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (kind) {
            case VIDEO:
                return VIDEO_EXT.contains(ext);
            case ZIP:
                return ZIP_EXT.contains(ext);
            case WECHAT:
                return path.startsWith("/tencent/micromsg/");
            case QQ:
                return path.startsWith("/tencent/mobileqq/");
            case APK:
                return ext.equals("apk");
            case BIG:
                // 10 MB here is 10 * 1024 * 1024 = 10485760 bytes, judged by size alone whatever
                // the type.
                return file.length() >= 10L * 1024 * 1024;
            case PIC:
                return PIC_EXT.contains(ext);
            case MUSIC:
                return MUSIC_EXT.contains(ext);
            case JUNK:
                // Also matches any file under a folder named cache, .cache, thumbnails or
                // .thumbnails at any depth, as in /dcim/.thumbnails/1.jpg.
                return JUNK_EXT.contains(ext) || path.matches(".*/\\.?(cache|thumbnails)/.*");
            default:
                return false;
        }
    }

    @Override
    public void onScanned(List<File> files) {
        rows.clear();
        rows.addAll(files);
        // Keeps checks only for files still found, so a file deleted elsewhere drops out.
        checked.retainAll(files);
        // The empty text is replaced only once a result has arrived.
        tv_empty.setText(R.string.file_list_empty);
        refreshViews();
    }

    public void selectAll(boolean all) {
        checked.clear();
        if (all) {
            checked.addAll(rows);
        }
        refreshViews();
    }

    // 删除选中的文件
    @Override
    public void onClick(View v) {
        // Iterates a copy because checked is changed inside the loop.
        for (File file : new ArrayList<>(checked)) {
            // A file that is already gone counts as deleted; one that fails to delete stays listed
            // and checked.
            if (file.delete() || !file.exists()) {
                rows.remove(file);
                checked.remove(file);
            } else {
                Log.d(TAG, "delete failed: " + file);
            }
        }
        refreshViews();
    }

    private void refreshViews() {
        adapter.notifyDataSetChanged();
        btn_delete.setEnabled(!checked.isEmpty());
        // Combines the screen's title resource with the row count, in the format of
        // file_list_title.
        String title = getString(R.string.file_list_title, getString(getArguments().getInt("title")), rows.size());
        // The select-all box hides on an empty list and is checked only when every row is; an
        // empty list never counts as all checked.
        updateTop(title, rows.isEmpty() ? View.GONE : View.VISIBLE, !rows.isEmpty() && checked.size() == rows.size());
    }

    /** Puts the state into the hosting screen's top bar. */
    protected void updateTop(String title, int selectAllVisibility, boolean allChecked) {
        // The host has to be a FileListActivity; a subclass can override this for another top bar.
        FileListActivity activity = (FileListActivity) getActivity();
        activity.topTitleState(title);
        activity.topSelectAllVisible(selectAllVisibility);
        activity.checkChanged(allChecked);
        // Called after checkChanged so the label follows the box's new state.
        activity.cbTopState();
    }
}
