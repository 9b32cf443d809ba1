/*
 * Fills MainGameFragment's three @BindView fields from the inflated root and clears them again on
 * unbind. This is the form ButterKnife.bind uses, since it locates a class named after the target
 * with a _ViewBinding suffix. It keeps its own reference to the target so that unbind can run only
 * once.
 */
package com.alnoVo.module.game.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.module.common.view.StateLayout;
import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class MainGameFragment_ViewBinding implements Unbinder {
  private MainGameFragment target;

  public MainGameFragment_ViewBinding(MainGameFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout or
    // the view is of another class. The quoted field text goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_main_new_game_recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
    target.mPullView = Utils.findRequiredViewAsType(source, R.id.xx_main_new_game_pull_view, "field 'mPullView'", PullRefreshLayout.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_main_game_state_layout, "field 'mStateLayout'", StateLayout.class);
  }

  @Override
  public void unbind() {
    MainGameFragment target = this.target;
    // unbind works once. this.target is nulled first, so a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPullView = null;
    target.mStateLayout = null;
  }
}
