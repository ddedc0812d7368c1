/*
 * Shows the shared file-list screen with the PIC kind, which matches the list of image extensions,
 * under the pic_clean title.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * 相册清理: the image files.
 */
public class PicManagerActivity extends FileListActivity {

    public PicManagerActivity() {
        super(FileListFragment.PIC, R.string.pic_clean);
    }
}
