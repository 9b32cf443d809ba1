/*
 * Connects the gift centre activity to its layout views. The constructor looks up six required
 * views by id under the given source view, checks their types and stores them in the activity's
 * fields. unbind clears those same fields, and the stored target doubles as a guard against a
 * second unbind.
 */
package com.alnoVo.module.gift.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.module.common.view.widget.SectionListModuleView;
import com.alnoVo.module.common.view.widget.XXSearchTopBar;
import com.yxxinglin.xzid499447.R;

public class GameGiftCenterActivity_ViewBinding implements Unbinder {
    private GameGiftCenterActivity target;

    public GameGiftCenterActivity_ViewBinding(GameGiftCenterActivity target, View source) {
        this.target = target;

        // Each lookup throws with the field name in the message if the id is missing or the view
        // has another type.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_gift_center_search_top_bar, "field 'mTopBar'", XXSearchTopBar.class);
        target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_gift_center_state_layout, "field 'mStateLayout'", StateLayout.class);
        target.mPullView = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_gift_center_pull_view, "field 'mPullView'", PullRefreshLayout.class);
        target.mSectionGuessYouWant = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_gift_center_section_guess_you_want, "field 'mSectionGuessYouWant'", SectionListModuleView.class);
        target.mSectionRecommendGift = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_gift_center_section_recommend_gift, "field 'mSectionRecommendGift'", SectionListModuleView.class);
        target.mSectionHotGift = Utils.findRequiredViewAsType(source, R.id.xx_activity_game_gift_center_section_hot_gift, "field 'mSectionHotGift'", SectionListModuleView.class);
    }

    @Override
    public void unbind() {
        GameGiftCenterActivity target = this.target;
        // A second call finds the target already null and throws, so unbind works only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBar = null;
        target.mStateLayout = null;
        target.mPullView = null;
        target.mSectionGuessYouWant = null;
        target.mSectionRecommendGift = null;
        target.mSectionHotGift = null;
    }
}
