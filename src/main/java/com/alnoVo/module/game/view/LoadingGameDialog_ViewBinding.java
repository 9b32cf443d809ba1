/*
 * Assigns the view with id animation_View under the given root to LoadingGameDialog's
 * mAnimationView, and clears it on unbind. A missing view fails at construction. Because the first
 * unbind nulls the target reference, a second unbind throws IllegalStateException.
 */
package com.alnoVo.module.game.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class LoadingGameDialog_ViewBinding implements Unbinder {
  private LoadingGameDialog target;

  public LoadingGameDialog_ViewBinding(LoadingGameDialog target, View source) {
    this.target = target;

    target.mAnimationView = Utils.findRequiredView(source, R.id.animation_View, "field 'mAnimationView'");
  }

  @Override
  public void unbind() {
    LoadingGameDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimationView = null;
  }
}
