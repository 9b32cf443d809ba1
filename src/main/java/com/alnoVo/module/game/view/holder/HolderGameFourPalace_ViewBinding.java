/*
 * Assigns the holder's row layout from its item view by id and nulls it on unbind, which throws
 * IllegalStateException if run a second time.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class HolderGameFourPalace_ViewBinding implements Unbinder {
  private HolderGameFourPalace target;

  public HolderGameFourPalace_ViewBinding(HolderGameFourPalace target, View source) {
    this.target = target;

    // A missing or differently typed view with this id throws, with the field name in the message.
    target.mXxHolderGameFourPalaceRoot = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_four_palace_root, "field 'mXxHolderGameFourPalaceRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolderGameFourPalace target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXxHolderGameFourPalaceRoot = null;
  }
}
