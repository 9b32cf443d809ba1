/*
 * Looks up seven views of a CategoryListActivity by resource id inside a source view, assigns them
 * to the activity's fields, and clears those fields again in unbind. The constructor does all
 * binding at once, and unbind may run only once per instance.
 */
package com.alnoVo.module.category.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.module.common.view.StateLayout;
import com.yxxinglin.xzid499447.R;

public class CategoryListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private CategoryListActivity target;

    public CategoryListActivity_ViewBinding(CategoryListActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent or the view has another type;
        // the quoted text names the field in that error.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.xx_category_list_top_bar, "field 'mTopBar'", XxTopbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_category_list_recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
        target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_category_list_state_layout, "field 'mStateLayout'", StateLayout.class);
        target.mPullView = Utils.findRequiredViewAsType(source, R.id.xx_category_list_pull_view, "field 'mPullView'", PullRefreshLayout.class);
        target.mCollapseLayout = Utils.findRequiredViewAsType(source, R.id.xx_category_list_top_tags_layout, "field 'mCollapseLayout'", LinearLayout.class);
        target.mExpandLayout = Utils.findRequiredViewAsType(source, R.id.xx_category_expand_layout, "field 'mExpandLayout'", LinearLayout.class);
        target.mExpandScrollView = Utils.findRequiredViewAsType(source, R.id.xx_category_expand_scroll_view, "field 'mExpandScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        CategoryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind hits the check above and throws.
        this.target = null;

        // Dropping the references stops the activity from keeping these views alive after
        // teardown.
        target.mTopBar = null;
        target.mRecyclerView = null;
        target.mStateLayout = null;
        target.mPullView = null;
        target.mCollapseLayout = null;
        target.mExpandLayout = null;
        target.mExpandScrollView = null;
    }
}
