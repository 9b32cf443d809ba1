/*
 * Connects MainScriptFragment to its inflated view. The constructor finds the recycler view, the
 * pull layout and the state layout by id in the source view and assigns them to the fragment's
 * fields, failing if any is missing or has the wrong type. unbind sets all three fields back to
 * null.
 */
package com.alnoVo.module.script.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.recycler.GameRecyclerView;
import com.alnoVo.module.common.view.StateLayout;
import com.yxxinglin.xzid499447.R;

public class MainScriptFragment_ViewBinding implements Unbinder {
    private MainScriptFragment target;

    public MainScriptFragment_ViewBinding(MainScriptFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_main_script_recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
        target.mPullView = Utils.findRequiredViewAsType(source, R.id.xx_main_script_pull_view, "field 'mPullView'", PullRefreshLayout.class);
        target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_main_script_state_layout, "field 'mStateLayout'", StateLayout.class);
    }

    /**
     * A binding can be released only once. The target reference is cleared before the fields, so a
     * second call throws IllegalStateException instead of touching the fragment.
     */
    @Override
    public void unbind() {
        MainScriptFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mPullView = null;
        target.mStateLayout = null;
    }
}
