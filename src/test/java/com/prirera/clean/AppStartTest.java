/*
 * Launches the app from its splash screen and checks that the home tab bar is visible and carries
 * the shipped configuration's three titles in order.
 */
package com.prirera.clean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prirera.clean.cleanmore.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithTheTabsOfTheShippedConfig() {
        HomeActivity home = AppStart.launchHome();

        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Titles are read from each tab's custom view in tab order, so the array comparison also
        // checks their sequence.
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString();
        }
        assertArrayEquals(new String[]{"首页", "游戏", "今日热点"}, titles);
    }
}
