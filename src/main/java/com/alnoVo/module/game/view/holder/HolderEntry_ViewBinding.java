/*
 * Assigns the holder's root LinearLayout from its item view and clears it on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class HolderEntry_ViewBinding implements Unbinder {
  private HolderEntry target;

  public HolderEntry_ViewBinding(HolderEntry target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a LinearLayout.
    target.mRootLinearLayout = Utils.findRequiredViewAsType(source, R.id.gp_game_holder_entry_banner_root, "field 'mRootLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolderEntry target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLinearLayout = null;
  }
}
