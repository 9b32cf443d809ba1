/*
 * Fills AddScriptSuccessHintDialog's two button fields from its root view and clears them in
 * unbind. Each binding can be unbound only once.
 */
package com.alnoVo.module.script.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class AddScriptSuccessHintDialog_ViewBinding implements Unbinder {
  private AddScriptSuccessHintDialog target;

  public AddScriptSuccessHintDialog_ViewBinding(AddScriptSuccessHintDialog target, View source) {
    this.target = target;

    // The lookup throws if the ID is missing or the view is not a TextView, so a layout mismatch
    // fails at construction.
    target.mButtonDoNotPromptAgain = Utils.findRequiredViewAsType(source, R.id.button_do_not_prompt_again, "field 'mButtonDoNotPromptAgain'", TextView.class);
    target.mButtonIKnow = Utils.findRequiredViewAsType(source, R.id.button_i_know, "field 'mButtonIKnow'", TextView.class);
  }

  @Override
  public void unbind() {
    AddScriptSuccessHintDialog target = this.target;
    // A repeated unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonDoNotPromptAgain = null;
    target.mButtonIKnow = null;
  }
}
