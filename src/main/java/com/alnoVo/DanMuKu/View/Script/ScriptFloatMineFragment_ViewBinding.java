/*
 * Binds ScriptFloatMineFragment's views: the constructor finds the recycler and pull views in
 * source by id and assigns them to the target's fields, which fails if a view is missing or has
 * the wrong type. unbind nulls those fields and throws if it is called a second time.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class ScriptFloatMineFragment_ViewBinding implements Unbinder {
    private ScriptFloatMineFragment target;

    public ScriptFloatMineFragment_ViewBinding(ScriptFloatMineFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
        target.mPullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'mPullView'", PullRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ScriptFloatMineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mPullView = null;
    }
}
