/*
 * Assigns the title text, "more" button and root layout of a HolderTitle from its item view, and
 * nulls them on unbind.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class HolderTitle_ViewBinding implements Unbinder {
  private HolderTitle target;

  public HolderTitle_ViewBinding(HolderTitle target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, naming the field in
    // the message.
    target.mXxHolderTitleName = Utils.findRequiredViewAsType(source, R.id.xx_holder_title_name, "field 'mXxHolderTitleName'", TextView.class);
    target.mXxHolderTitleBtnMoreNormal = Utils.findRequiredViewAsType(source, R.id.xx_holder_title_btn_more_normal, "field 'mXxHolderTitleBtnMoreNormal'", LinearLayout.class);
    target.mGpGameModuleTitleRootNormal = Utils.findRequiredViewAsType(source, R.id.gp_game_module_title_root_normal, "field 'mGpGameModuleTitleRootNormal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolderTitle target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXxHolderTitleName = null;
    target.mXxHolderTitleBtnMoreNormal = null;
    target.mGpGameModuleTitleRootNormal = null;
  }
}
