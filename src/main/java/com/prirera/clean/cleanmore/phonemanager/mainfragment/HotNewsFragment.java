/*
 * Shows news in tabs, one NewsItemFragment page for each channel of the active news source, with
 * the channel names as tab titles. Each page gets the channel type, this fragment's class name and
 * an ads flag. The adapter keeps the page on screen in currentPage. setUserVisibleHint passes this
 * fragment's visibility on to that page. A page that becomes primary while this fragment is hidden
 * is marked not visible.
 */
package com.prirera.clean.cleanmore.phonemanager.mainfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirera.clean.R;
import com.prirera.clean.cleanmore.constants.MasterCenter;
import com.prirera.clean.cleanmore.constants.NewsTypeConstant;
import com.prirera.clean.cleanmore.home.HomeActivity;

/**
 * 今日热点：当前新闻源的每个频道一个标签页，每页一个 NewsItemFragment。
 * 首页 tab 与新闻快捷方式（PureNewsActivity，class_name 为 short_cut_news）共用。
 */
public class HotNewsFragment extends Fragment {
    /**
     * Kept when there are no arguments or no class_name key.
     */
    private String className = "HotNews";
    /**
     * Set by the adapter's setPrimaryItem. It stays null until the pager first shows a page, and
     * until then there is no page to pass visibility to.
     */
    private Fragment currentPage;

    /**
     * The class_name key must match the one read in onCreateView.
     */
    public static HotNewsFragment newInstance(String className) {
        HotNewsFragment fragment = new HotNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_name", className);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 各新闻源的频道：{名称, 请求用的类型}
     */
    private static String[][] categories() {
        // The checks run in order and the first match wins; any other source gets the last table.
        // Each row is {tab title, channel type}, and every table has two channels.
        if (NewsTypeConstant.isUc()) {
            return new String[][]{{"推荐", "all"}, {"科技", "101"}};
        } else if (NewsTypeConstant.isViaweb()) {
            return new String[][]{{"推荐", "recommend"}, {"科技", "tech"}};
        } else if (NewsTypeConstant.isNewsVo()) {
            return new String[][]{{"推荐", "all"}, {"科技", "keji"}};
        }
        return new String[][]{{"推荐", "top"}, {"科技", "keji"}};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_news, container, false);
        if (getArguments() != null) {
            className = getArguments().getString("class_name", className);
        }
        // Worked out once per view; the adapter's methods all read this same array.
        final String[][] categories = categories();
        // Read once when the view is created, so pages made later still use this value if the
        // config changes.
        final boolean nativeAd = !MasterCenter.getConfig().isNoAds();
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_news);
        // The child fragment manager makes this fragment own the pages. The state adapter may drop
        // pages that are off screen, keeping their saved state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return categories.length;
            }

            @Override
            public Fragment getItem(int position) {
                // For example, with the UC source, position 1 creates a page for channel type
                // "101".
                return NewsItemFragment.newInstance(categories[position][1], className, nativeAd);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories[position][0];
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                currentPage = (Fragment) object;
                // 本页不可见时（首页其他 tab 在前）频道页先不加载
                if (!getUserVisibleHint()) {
                    currentPage.setUserVisibleHint(false);
                }
            }
        });
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tl_news);
        // The tab labels come from getPageTitle, so they follow the same array order as the pages.
        tabLayout.setupWithViewPager(viewPager);
        // 首页画到状态栏下面，频道栏要让出状态栏（快捷方式页有自己的顶栏）
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).virtualStatusBar(tabLayout);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes visibility to the shown page only; other pages keep their last hint.
        if (currentPage != null) {
            currentPage.setUserVisibleHint(isVisibleToUser);
        }
    }
}
