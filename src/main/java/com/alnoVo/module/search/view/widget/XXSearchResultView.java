/*
 * Tabbed result pager with one fragment per entry of the static tabTypes array. initTabs builds
 * the fragments, and a ViewPager with a tab bar shows them. Index i of tabTypes, the titles,
 * tabFragments and the pager pages all refer to the same tab. Selecting a page reports its type
 * through OnSearchTypeChangeListener, and setSearchType goes the other way by moving to the page
 * of a given type. setSearchKey sends one key to every tab's fragment. The host context must be a
 * FragmentActivity.
 */
package com.alnoVo.module.search.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.searchresult.BaseSearchResultFragment;
import com.alnoVo.searchresult.GameSearchResultFragment;
import com.alnoVo.searchresult.GiftSearchResultFragment;
import com.alnoVo.searchresult.NoneSearchResultFragment;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TabPagerAdapter;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Result pager with one tab per type in tabTypes. The selected tab's type is reported to the
 * activity as the search type.
 */
public class XXSearchResultView extends LinearLayout {

    /**
     * The array is static, so an override made in one instance's constructor stays in place for
     * every later instance.
     */
    private static Integer[] tabTypes = {1000, 1001, 1002};

    @BindView(R.id.xx_widget_search_result_indicator)
    TabBarView mTabIndicator;
    @BindView(R.id.xx_widget_search_result_viewpager_compat)
    TouchViewPager mViewPagerCompat;

    /**
     * Index of the last settled page, used to return there when a switch to the script tab is
     * refused.
     */
    private int currentPosition = 0;
    /**
     * Tab items for the pager adapter, rebuilt on each initTabs call.
     */
    private List<TabBarView.TabItem> fragments;
    /**
     * Fragments by tab index. The tab bar receives this array, and setSearchKey reads it.
     */
    private BaseSearchResultFragment[] tabFragments;
    private OnSearchTypeChangeListener typeChangeListener;
    private int fromWhere;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public XXSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The flags are checked before the layout is built, so the tab count is fixed before
        // initTabs runs. With both flags set, the second assignment stays, giving {1000, 1002}.
        if (MetaConfig.closeDownload) {
            tabTypes = new Integer[]{1001, 1002};
        }
        if (MetaConfig.closeScript) {
            tabTypes = new Integer[]{1000, 1002};
        }

        // initView must run first, because setWidget uses the views it binds.
        initView(context);
        setWidget(context);
    }

    public XXSearchResultView(Context context) {
        this(context, null);
    }

    public XXSearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xx_widget_search_result, this);
        ButterKnife.bind(this);
    }

    private void setWidget(Context context) {
        // initTabs must precede setAdapter, since it builds the fragments list the adapter takes.
        initTabs();
        // Casting getContext() to FragmentActivity throws unless the view lives in a
        // FragmentActivity.
        mViewPagerCompat.setAdapter(new TabPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps every result page attached instead of dropping
        // distant ones.
        mViewPagerCompat.setOffscreenPageLimit(tabTypes.length);

        mViewPagerCompat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Maps the new position to its type and records the position. For example, with
            // tabTypes {1001, 1002}, position 0 reports 1001.
            @Override
            public void onPageSelected(int position) {
                // The page's type is its entry in tabTypes.
                switch (tabTypes[position]) {
                    case 1000:
                        selectGameTab();
                        break;
                    case 1001:
                        // Return to the previous page when the script tab may not be shown
                        if (!selectScriptTab()) {
                            position = currentPosition;
                            mViewPagerCompat.setCurrentItem(currentPosition);
                        }
                        break;
                    case 1002:
                        selectGiftTab();
                        break;
                    default:
                        break;
                }
                // This is updated after the switch, so during the switch currentPosition still
                // holds the page being left.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reports type 1001. The return value tells onPageSelected whether the switch stands; false
     * makes it move back.
     */
    private boolean selectScriptTab() {
        if (typeChangeListener != null) {
            typeChangeListener.onSearchTypeChanged(1001);
        }
        return true;
    }

    private void selectGameTab() {
        if (typeChangeListener != null) {
            typeChangeListener.onSearchTypeChanged(1000);
        }
    }

    private void selectGiftTab() {
        if (typeChangeListener != null) {
            typeChangeListener.onSearchTypeChanged(1002);
        }
    }

    /**
     * Creates one fragment and one title per type. Each call makes fresh fragments; the
     * tabFragments array itself is allocated only while it is still null.
     */
    private void initTabs() {
        fragments = new ArrayList<>();
        String[] titles = new String[tabTypes.length];
        if (tabFragments == null) {
            tabFragments = new BaseSearchResultFragment[tabTypes.length];
        }

        for (int i = 0; i < tabTypes.length; i++) {
            switch (tabTypes[i]) {
                case 1000:
                    tabFragments[i] = new GameSearchResultFragment();
                    titles[i] = getResources().getString(R.string.xx_search_tab_game);
                    break;
                case 1001:
                    tabFragments[i] = new NoneSearchResultFragment();
                    titles[i] = getResources().getString(R.string.xx_search_tab_script);
                    break;
                case 1002:
                    tabFragments[i] = new GiftSearchResultFragment();
                    titles[i] = getResources().getString(R.string.xx_search_tab_gift);
                    break;
                default:
                    break;
            }
            // Each TabItem id is the tab index, which matches its position in tabTypes.
            fragments.add(new TabBarView.TabItem(i, titles[i], false, tabFragments[i]));
        }

        // The tab bar receives the pager, the titles and the fragments in the same index order.
        mTabIndicator.setTabs(mViewPagerCompat, titles, ((FragmentActivity) getContext()), tabFragments);
    }

    /**
     * The same key goes to every tab fragment, so all tabs hold one key at a time.
     */
    public void setSearchKey(String key) {
        if (tabFragments != null) {
            for (BaseSearchResultFragment fragment : tabFragments) {
                fragment.setSearchKey(key);
            }
        }
    }

    /**
     * Shows the page of the type's index in tabTypes. A type without a tab leaves the page
     * unchanged. A real page change fires onPageSelected, which reports the type back.
     */
    public void setSearchType(int searchType) {
        // Arrays.asList over the Integer array gives indexOf by value. For example, 1001 with
        // tabTypes {1000, 1002} yields -1, and the page does not move.
        int index = Arrays.asList(tabTypes).indexOf(searchType);
        if (mViewPagerCompat != null && index >= 0) {
            mViewPagerCompat.setCurrentItem(index);
        }
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setOnSearchTypeChangeListener(OnSearchTypeChangeListener typeChangeListener) {
        this.typeChangeListener = typeChangeListener;
    }

    /**
     * Receives 1000, 1001 or 1002 from the page selection handler.
     */
    public interface OnSearchTypeChangeListener {
        void onSearchTypeChanged(int type);
    }
}
