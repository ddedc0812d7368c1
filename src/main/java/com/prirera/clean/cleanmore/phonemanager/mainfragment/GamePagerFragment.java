/*
 * Builds the game tab: a title bar with no back button and one image that opens the mini game. The
 * click creates a GameAction from the configured deep link and launches it. The host must be an
 * ImmersiveActivity so the top bar can leave room for the status bar.
 */
package com.prirera.clean.cleanmore.phonemanager.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirera.clean.R;
import com.prirera.clean.cleanmore.ImmersiveActivity;
import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.csj.mini.GameAction;

/**
 * 游戏 tab: the mini-game entry, opened through GameAction like the home tab's mini-app entry.
 */
public class GamePagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_pager, container, false);
        ((ImmersiveActivity) getActivity()).virtualStatusBar(rootView.findViewById(R.id.top_menu));
        ((TextView) rootView.findViewById(R.id.tv_base_title)).setText(R.string.game);
        // This is a tab, not a pushed screen, so there is nothing to go back to.
        rootView.findViewById(R.id.iv_top_back).setVisibility(View.GONE);
        rootView.findViewById(R.id.iv_mini_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deep link is read from the config at click time, not when the view is
                // created.
                GameAction gameAction = new GameAction(getActivity(), MasterCenter.getConfig().miniGameDeepLink);
                gameAction.launch();
            }
        });
        return rootView;
    }
}
