package com.alnoVo.DanMuKu.View.Script;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.common.widget.list.PullRefreshLayout;
import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class ScriptFloatRecommendFragment_ViewBinding implements Unbinder {
  private ScriptFloatRecommendFragment target;

  /**
   * findRequiredViewAsType fails if either id is missing from the layout or has another type.
   */
  public ScriptFloatRecommendFragment_ViewBinding(ScriptFloatRecommendFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
    target.mPullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'mPullView'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ScriptFloatRecommendFragment target = this.target;
    // A second unbind throws. Clearing target makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPullView = null;
  }
}
