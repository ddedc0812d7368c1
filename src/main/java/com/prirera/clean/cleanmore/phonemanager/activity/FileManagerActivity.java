package com.prirera.clean.cleanmore.phonemanager.activity;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * 大文件清理: the files of 10 MB and more.
 */
public class FileManagerActivity extends FileListActivity {

    public FileManagerActivity() {
        super(FileListFragment.BIG, R.string.big_file_clean);
    }
}
