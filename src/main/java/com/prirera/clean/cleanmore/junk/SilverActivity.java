package com.prirera.clean.cleanmore.junk;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.activity.FileListActivity;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * 垃圾清理: log and temp files, and the files in cache and thumbnail folders.
 */
public class SilverActivity extends FileListActivity {

    public SilverActivity() {
        super(FileListFragment.JUNK, R.string.rubbish_clean);
    }
}
