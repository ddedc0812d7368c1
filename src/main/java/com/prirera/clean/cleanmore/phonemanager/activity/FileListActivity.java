/*
 * Each subclass passes a file kind and a title resource. onCreate builds the top bar and puts a
 * FileListFragment for that kind into fl_content. The fragment drives the top bar back through the
 * public methods, while the select-all box here forwards its clicks to the fragment.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * Host of the file-cleaning screens opened from the home tab and the float window: the top bar of
 * documents_fragment_item over a FileListFragment. A screen gives only its kind of file and title.
 */
public abstract class FileListActivity extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Passed into the fragment's arguments, where it picks the file filter.
     */
    private final int kind;
    private final int titleRes;
    private CheckBox cb_selectAll;
    private TextView tv_base_title;
    private FileListFragment fragment;

    protected FileListActivity(int kind, int titleRes) {
        this.kind = kind;
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_fragment_item);
        sendLabelEvent();
        initTopBar(titleRes);
        tv_base_title = (TextView) findViewById(R.id.tv_base_title);
        cb_selectAll = (CheckBox) findViewById(R.id.cb_top_select_all);
        cb_selectAll.setVisibility(View.VISIBLE);
        cb_selectAll.setOnClickListener(this);
        fragment = FileListFragment.newInstance(kind, titleRes);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, "file_list").commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_top_select_all://全选
                // By the time the click arrives the box has already toggled, so isChecked is the
                // new choice.
                fragment.selectAll(cb_selectAll.isChecked());
                break;
        }
    }

    public void topTitleState(String s) {
        tv_base_title.setText(s);
    }

    public void topSelectAllVisible(int visible) {
        cb_selectAll.setVisibility(visible);
    }

    public void cbTopState() {
        // The label flips to the no_zh text while the box is checked and to select_all otherwise.
        cb_selectAll.setText(cb_selectAll.isChecked() ? R.string.no_zh : R.string.select_all);
    }

    /**
     * Sets the box without a click, so no selectAll is triggered. The fragment calls this after
     * each change of its checked set.
     */
    public void checkChanged(boolean flag) {
        cb_selectAll.setChecked(flag);
    }
}
