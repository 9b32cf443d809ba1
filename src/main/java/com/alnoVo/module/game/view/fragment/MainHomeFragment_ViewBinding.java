/*
 * Assigns MainHomeFragment's three bound view fields by id from the inflated root and nulls them
 * again on unbind. ButterKnife.bind finds this class by the target's name plus the _ViewBinding
 * suffix. The stored target reference allows a single unbind.
 */
package com.alnoVo.module.game.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class MainHomeFragment_ViewBinding implements Unbinder {
  private MainHomeFragment target;

  public MainHomeFragment_ViewBinding(MainHomeFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field when the id is missing from the layout
    // or the view has another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_main_home_recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
    target.mPullView = Utils.findRequiredViewAsType(source, R.id.xx_main_home_pull_view, "field 'mPullView'", PullRefreshLayout.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_main_home_state_layout, "field 'mStateLayout'", StateLayout.class);
  }

  @Override
  public void unbind() {
    MainHomeFragment target = this.target;
    // The reference is cleared before the fields, so a repeated unbind fails here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPullView = null;
    target.mStateLayout = null;
  }
}
