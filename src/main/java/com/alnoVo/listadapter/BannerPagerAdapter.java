/*
 * Supplies fragments to a ViewPager from a list of TabPager.TabInfo entries, each holding the
 * fragment for its page. instantiateItem writes the fragment the FragmentManager actually returns
 * back into its TabInfo. getItemPosition makes every page be rebuilt after a data change.
 */
package com.alnoVo.listadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alnoVo.Widget.TabPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BannerPagerAdapter extends FragmentPagerAdapter {

    Bundle args;

    ArrayList pages = null;
    Context context = null;

    public BannerPagerAdapter(Context context, FragmentManager fm, ArrayList pages, Bundle args) {
        super(fm);
        this.pages = pages;
        this.context = context;
        this.args = args;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // An out-of-range position or a null entry gives null instead of throwing.
        if (pages!=null && i < pages.size()) {
            TabPager.TabInfo dataModel = (TabPager.TabInfo) pages.get(i);
            if (dataModel != null) {
                fragment = dataModel.getFragment();
            }
        }
        return fragment;
    }
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is treated as
        // removed and created again.
        return -2;
    }
    @Override
    public int getCount() {
        return (pages!=null && pages.size() > 0)? pages.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds rather than a new
        // one from getItem. Storing it keeps the TabInfo pointing at the live instance.
        Object obj = super.instantiateItem(container, position);
        ((TabPager.TabInfo) pages.get(position)).fragment = (Fragment) obj;
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
