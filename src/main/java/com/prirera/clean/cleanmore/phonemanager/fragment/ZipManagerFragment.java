/*
 * Lists the archive category of files through FileListFragment and passes the list's header state
 * to the host screen. newInstance gives withArgs the category and title resource. updateTop
 * forwards the title, select-all visibility and all-checked flag to ZipManagerActivity, and calls
 * cbTopState last.
 */
package com.prirera.clean.cleanmore.phonemanager.fragment;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.activity.ZipManagerActivity;

/**
 * The archive files on external storage, shown in ZipManagerActivity.
 */
public class ZipManagerFragment extends FileListFragment {

    public static ZipManagerFragment newInstance() {
        return withArgs(new ZipManagerFragment(), ZIP, R.string.zip_clean);
    }

    /** The ZipManagerFragment on screen, or null. */
    public static ZipManagerFragment getInstance() {
        return onScreen(ZipManagerFragment.class);
    }

    @Override
    protected void updateTop(String title, int selectAllVisibility, boolean allChecked) {
        // Only a ZipManagerActivity may host this fragment; any other host makes this cast throw.
        ZipManagerActivity activity = (ZipManagerActivity) getActivity();
        activity.topTitleState(title);
        activity.topSelectAllVisible(selectAllVisibility);
        activity.checkChanged(allChecked);
        activity.cbTopState();
    }
}
