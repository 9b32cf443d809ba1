package com.alnoVo.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.listpage.BaseListFragment;

import java.util.List;

/**
 * Pages of a floating window's pager. A page is a view, or a list page whose view is created once
 * inside the pager.
 */
public class TabAdapter extends PagerAdapter {

    private final List mPages;
    private final SparseArray<View> mViews = new SparseArray<>();

    public TabAdapter(android.content.Context context, List pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view == null) {
            Object page = mPages.get(position);
            view = page instanceof View ? (View) page : ((BaseListFragment) page).createView(container);
            mViews.put(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
