/*
 * Shows the user's game gifts in three swipeable tabs: got, booked and overdue, each with its own
 * list fragment. ButterKnife binds the top bar, tab indicator and pager. initTopbar then sets up
 * the bar and calls initTabs, which creates the fragments, links the indicator to the pager and
 * installs the adapter. An optional KEY_TAB_INDEX extra selects the starting tab and is applied
 * only after the adapter exists.
 */
package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.listpage.BaseListFragment;
import com.alnoVo.gamelist.GiftOverdueFragment;
import com.alnoVo.gamelist.MyBookedGiftFragment;
import com.alnoVo.gamelist.MyGotGiftFragment;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TabPagerAdapter;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

public class MyGameGiftActivity extends BaseActivity {
    @BindView(R.id.view_my_game_gift_top_bar)
    XxTopbar mTopbar;
    @BindView(R.id.view_my_game_gift_indicator)
    TabBarView mTabIndicator;
    @BindView(R.id.view_my_game_gift_viewpager_compat)
    TouchViewPager mViewPagerCompat;

    private List tabItems;
    private BaseListFragment[] tabFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_mygame_gift);
        // Must come after setContentView, because binding looks views up in the inflated layout,
        // and before initTopbar, which uses the bound fields.
        ButterKnife.bind(this);
        initTopbar();
        if (getIntent().hasExtra("KEY_TAB_INDEX")) {
            // Index 0 is got, 1 is booked and 2 is overdue, matching the order in initTabs.
            mViewPagerCompat.setCurrentItem(getIntent().getIntExtra("KEY_TAB_INDEX", 0));
        }
    }

    private void initTopbar() {
        mTopbar.hideDivider();
        mTopbar.setTitle(R.string.view_my_gamegif);
        mTopbar.hideRight();
        mTopbar.setLeftIcon(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGameGiftActivity.this.finish();
            }
        });
        initTabs();
    }

    private void initTabs() {
        tabItems = new ArrayList<TabBarView.TabItem>();
        String[] titles = new String[3];
        // Kept if already allocated, but all three slots are refilled with new fragments below.
        if (tabFragments == null) {
            tabFragments = new BaseListFragment[3];
        }
        titles[0] = getString(R.string.view_mygame_gif_got);
        tabFragments[0] = new MyGotGiftFragment();
        tabItems.add(new TabBarView.TabItem(0, titles[0], false, tabFragments[0]));
        titles[1] = getString(R.string.view_mygame_gif_booked);
        tabFragments[1] = new MyBookedGiftFragment();
        tabItems.add(new TabBarView.TabItem(1, titles[1], false, tabFragments[1]));
        titles[2] = getString(R.string.view_mygame_gif_overdue);
        tabFragments[2] = new GiftOverdueFragment();
        tabItems.add(new TabBarView.TabItem(2, titles[2], false, tabFragments[2]));
        // The indicator and the adapter receive the same fragments in the same order, so tab i and
        // page i show the same list.
        mTabIndicator.setTabs(mViewPagerCompat, titles, this, tabFragments);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabItems);
        mViewPagerCompat.setAdapter(tabPagerAdapter);
        // With three pages and a limit of 3, every tab's fragment stays alive while swiping.
        mViewPagerCompat.setOffscreenPageLimit(3);
    }
}
