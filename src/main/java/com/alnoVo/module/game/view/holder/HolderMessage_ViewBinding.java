/*
 * Assigns the flipper, root view and root container of a HolderMessage from its item view and
 * clears all three on unbind, which throws IllegalStateException when called again.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class HolderMessage_ViewBinding implements Unbinder {
  private HolderMessage target;

  public HolderMessage_ViewBinding(HolderMessage target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.xx_holder_message_title, "field 'mTvTitle'", ViewFlipper.class);
    // The root is fetched as a plain View, so any view type with this id is accepted.
    target.mRootView = Utils.findRequiredView(source, R.id.xx_holder_message_root, "field 'mRootView'");
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.xx_holder_message_root_container, "field 'mRootContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HolderMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRootView = null;
    target.mRootContainer = null;
  }
}
