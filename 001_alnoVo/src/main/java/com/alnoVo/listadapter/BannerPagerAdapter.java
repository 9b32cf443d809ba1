package com.alnoVo.listadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alnoVo.Widget.TabPager;
import com.alnoVo.i.g;
import com.alnoVo.i.l;
import com.alnoVo.i.p;

import java.util.ArrayList;

public class BannerPagerAdapter extends p {

    Bundle args;

    ArrayList pages = null;
    Context context = null;

    public BannerPagerAdapter(Context context, l fm, ArrayList pages, Bundle args) {
        super(fm);
        this.pages = pages;
        this.context = context;
        this.args = args;
    }

    @Override
    public g a(int i) {
        g fragment = null;
        // Returns null when pages is null, when the index is past the end, or when the entry is
        // null.
        if (pages!=null && i < pages.size()) {
            TabPager.TabInfo dataModel = (TabPager.TabInfo) pages.get(i);
            if (dataModel != null) {
                fragment = dataModel.getFragment();
            }
        }
        return fragment;
    }
    @Override
    public int a(Object object) {
        return -2;
    }
    @Override
    public int b() {
        // Returns 0 when pages is null or empty, and its size otherwise.
        return (pages!=null && pages.size() > 0)? pages.size():0;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        // Stores the object made by the superclass back on the page's TabInfo, so each page keeps
        // a reference to its current fragment.
        Object obj = super.a(container, position);
        ((TabPager.TabInfo) pages.get(position)).fragment = (g) obj;
        return obj;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
    }
}
