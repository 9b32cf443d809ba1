/*
 * Finds the activity's title bar and container by id under the given root, checks their types and
 * assigns them to its fields; unbind nulls both. A missing or mistyped view fails at bind time. A
 * second unbind throws IllegalStateException, because the first call clears the target reference.
 */
package com.alnoVo.module.game.view.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.yxxinglin.xzid499447.R;

public class ModuleGameListActivity_ViewBinding implements Unbinder {
  private ModuleGameListActivity target;

  public ModuleGameListActivity_ViewBinding(ModuleGameListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.xx_activity_module_list_title_bar, "field 'mTitleBar'", XxTopbar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.xx_activity_module_list_container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ModuleGameListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mContainer = null;
  }
}
