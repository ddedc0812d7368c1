/*
 * Shows the shared file-list screen with the MUSIC kind, which matches the list of audio
 * extensions, under the music_clean title.
 */
package com.prirera.clean.cleanmore.phonemanager.activity;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.phonemanager.fragment.FileListFragment;

/**
 * 音乐清理: the audio files.
 */
public class MusicManagerActivity extends FileListActivity {

    public MusicManagerActivity() {
        super(FileListFragment.MUSIC, R.string.music_clean);
    }
}
