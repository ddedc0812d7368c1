/*
 * Opens the shared file list screen for the QQ category with the QQ clean title.
 */
package com.prirera.clean.cleanmore.qq.activity;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.activity.FileListActivity;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * QQ清理: the files under tencent/MobileQQ.
 */
public class QQActivity extends FileListActivity {

    public QQActivity() {
        super(FileListFragment.QQ, R.string.qq_clean);
    }
}
