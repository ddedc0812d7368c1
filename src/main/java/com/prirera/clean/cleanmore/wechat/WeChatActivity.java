package com.prirera.clean.cleanmore.wechat;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.activity.FileListActivity;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * 微信清理: the files under tencent/MicroMsg.
 */
public class WeChatActivity extends FileListActivity {

    public WeChatActivity() {
        super(FileListFragment.WECHAT, R.string.wechat_clear);
    }
}
