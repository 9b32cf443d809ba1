/*
 * Binds SetUserInfoActivity's finish button to onClickBtnFinish through a debouncing click
 * listener; unbind removes that listener and drops both references.
 */
package com.alnoVo.View.RegisterModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class SetUserInfoActivity_ViewBinding implements Unbinder {
  private SetUserInfoActivity target;

  private View finishView;

  public SetUserInfoActivity_ViewBinding(SetUserInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClickBtnFinish'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnFinish();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
