/*
 * Shows the shared file-list screen with the APK kind, which matches files ending in .apk, under
 * the apk_clean title.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * 安装包清理: the .apk files.
 */
public class ApkManagerActivity extends FileListActivity {

    public ApkManagerActivity() {
        super(FileListFragment.APK, R.string.apk_clean);
    }
}
