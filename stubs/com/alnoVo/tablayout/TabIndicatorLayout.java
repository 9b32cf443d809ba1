// Stand-in for the sliding tab strip of an outside tab-layout library whose support-library build
// no registry serves. One text tab per page: a tap turns the pager, and the pager's page marks its
// tab selected.
package com.alnoVo.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.tablistener.TabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class TabIndicatorLayout extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private TabSelectListener mListener;
    private int mTabPadding;

    public TabIndicatorLayout(Context context) {
        this(context, null);
    }

    public TabIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // the library's default tab padding, 20dp a side: the titles read apart
        mTabPadding = (int) (20 * getResources().getDisplayMetrics().density);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Gives the pager one page per fragment and builds one tab per title. */
    public void setViewPager(ViewPager viewPager, final String[] titles, FragmentActivity activity,
                             ArrayList<? extends Fragment> fragments) {
        final List<Fragment> pages = new ArrayList<Fragment>(fragments);
        mViewPager = viewPager;
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateSelection(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        updateSelection(position);
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        mListener = listener;
    }

    /** Left and right padding of every tab, in pixels. */
    public void setTabPadding(int padding) {
        mTabPadding = padding;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setPadding(padding, 0, padding, 0);
        }
    }

    private void updateSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
