/*
 * Lists the video category of files through FileListFragment and passes the list's header state to
 * the host screen. newInstance gives withArgs the category and title resource. updateTop forwards
 * the title, select-all visibility and all-checked flag to VideoManagerActivity, and calls
 * cbTopState last.
 */
package com.prirera.clean.cleanmore.phonemanager.fragment;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.activity.VideoManagerActivity;

/**
 * The video files on external storage, shown in VideoManagerActivity.
 */
public class VideoManagerFragment extends FileListFragment {

    public static VideoManagerFragment newInstance() {
        return withArgs(new VideoManagerFragment(), VIDEO, R.string.video_clean);
    }

    /** The VideoManagerFragment on screen, or null. */
    public static VideoManagerFragment getInstance() {
        return onScreen(VideoManagerFragment.class);
    }

    @Override
    protected void updateTop(String title, int selectAllVisibility, boolean allChecked) {
        // Only a VideoManagerActivity may host this fragment; any other host makes this cast
        // throw.
        VideoManagerActivity activity = (VideoManagerActivity) getActivity();
        activity.topTitleState(title);
        activity.topSelectAllVisible(selectAllVisibility);
        activity.checkChanged(allChecked);
        activity.cbTopState();
    }
}
