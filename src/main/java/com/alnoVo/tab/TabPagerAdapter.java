package com.alnoVo.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per TabBarView.TabItem: the item's fragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List mItems;

    public TabPagerAdapter(FragmentManager fm, List items) {
        super(fm);
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return ((TabBarView.TabItem) mItems.get(position)).getFragment();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((TabBarView.TabItem) mItems.get(position)).getTitle();
    }
}
