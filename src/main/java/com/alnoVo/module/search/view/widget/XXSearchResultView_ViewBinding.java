/*
 * ButterKnife Unbinder for XXSearchResultView. It binds the tab bar and the pager by id and type,
 * and unbind sets both fields back to null.
 */
package com.alnoVo.module.search.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

public class XXSearchResultView_ViewBinding implements Unbinder {
    private XXSearchResultView target;

    public XXSearchResultView_ViewBinding(XXSearchResultView target, View source) {
        this.target = target;

        target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_result_indicator, "field 'mTabIndicator'", TabBarView.class);
        target.mViewPagerCompat = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_result_viewpager_compat, "field 'mViewPagerCompat'", TouchViewPager.class);
    }

    @Override
    public void unbind() {
        XXSearchResultView target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabIndicator = null;
        target.mViewPagerCompat = null;

    }
}
