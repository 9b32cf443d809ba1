/*
 * Looks up FloatPermissionHintDialog's title, content and two button views in its root view and
 * assigns them to its fields. unbind nulls those fields again and can be called once.
 */
package com.alnoVo.module.script.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class FloatPermissionHintDialog_ViewBinding implements Unbinder {
  private FloatPermissionHintDialog target;

  public FloatPermissionHintDialog_ViewBinding(FloatPermissionHintDialog target, View source) {
    this.target = target;

    // Each lookup throws when the ID is absent or not a TextView, so the dialog fails at
    // construction rather than on first use.
    target.mCommonDialogTitle = Utils.findRequiredViewAsType(source, R.id.common_dialog_title, "field 'mCommonDialogTitle'", TextView.class);
    target.mContentBottom = Utils.findRequiredViewAsType(source, R.id.content_bottom, "field 'mContentBottom'", TextView.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'mButtonCancel'", TextView.class);
    target.mButtonGo = Utils.findRequiredViewAsType(source, R.id.button_go, "field 'mButtonGo'", TextView.class);
  }

  @Override
  public void unbind() {
    FloatPermissionHintDialog target = this.target;
    // Calling unbind twice fails here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonDialogTitle = null;
    target.mContentBottom = null;
    target.mButtonCancel = null;
    target.mButtonGo = null;
  }
}
