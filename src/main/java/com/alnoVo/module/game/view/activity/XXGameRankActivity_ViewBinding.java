/*
 * Binds the four views of the game rank screen to fields of an XXGameRankActivity and clears them
 * again on unbind.
 */
package com.alnoVo.module.game.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

public class XXGameRankActivity_ViewBinding implements Unbinder {
    private XXGameRankActivity target;

    public XXGameRankActivity_ViewBinding(XXGameRankActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, so a failed
        // bind stops here.
        target.mGameRankTopBar = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_rank_top_bar, "field 'mGameRankTopBar'", XxTopbar.class);
        target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_rank_indicator, "field 'mTabIndicator'", TabBarView.class);
        target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_rank_state, "field 'mStateLayout'", StateLayout.class);
        target.mViewPagerCompat = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_rank_viewpager_compat, "field 'mViewPagerCompat'", TouchViewPager.class);
    }

    @Override
    public void unbind() {
        XXGameRankActivity target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGameRankTopBar = null;
        target.mTabIndicator = null;
        target.mStateLayout = null;
        target.mViewPagerCompat = null;
    }
}
