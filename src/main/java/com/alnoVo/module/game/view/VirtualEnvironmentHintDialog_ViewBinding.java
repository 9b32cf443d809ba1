/*
 * Looks up the dialog's four TextViews by id under the given root, checks that each is a TextView
 * and assigns them to the dialog's fields; unbind nulls them all. A missing id or a view of
 * another type fails during construction, before any field of the dialog is used. unbind may run
 * only once: it clears the target reference, so a second call throws IllegalStateException.
 */
package com.alnoVo.module.game.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class VirtualEnvironmentHintDialog_ViewBinding implements Unbinder {
  private VirtualEnvironmentHintDialog target;

  public VirtualEnvironmentHintDialog_ViewBinding(VirtualEnvironmentHintDialog target,
      View source) {
    this.target = target;

    target.mContentUpper = Utils.findRequiredViewAsType(source, R.id.content_upper, "field 'mContentUpper'", TextView.class);
    target.mContentBottom = Utils.findRequiredViewAsType(source, R.id.content_bottom, "field 'mContentBottom'", TextView.class);
    target.mButtonDoNotPromptAgain = Utils.findRequiredViewAsType(source, R.id.button_do_not_prompt_again, "field 'mButtonDoNotPromptAgain'", TextView.class);
    target.mButtonIKnow = Utils.findRequiredViewAsType(source, R.id.button_i_know, "field 'mButtonIKnow'", TextView.class);
  }

  @Override
  public void unbind() {
    VirtualEnvironmentHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentUpper = null;
    target.mContentBottom = null;
    target.mButtonDoNotPromptAgain = null;
    target.mButtonIKnow = null;
  }
}
