/*
 * Binds XxTopbar's fields to views found in source and wires the left and right areas to
 * onClickLeft/onClickRight through debouncing listeners. unbind clears those fields and listeners,
 * and a second unbind throws.
 */
package com.alnoVo.Widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class XxTopbar_ViewBinding implements Unbinder {
  private XxTopbar target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View leftView;

  private View rightView;

  public XxTopbar_ViewBinding(final XxTopbar target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws when the id is absent; the quoted text names the field
    // in that error.
    target.mTopBarRoot = Utils.findRequiredView(source, R.id.xx_widget_topbar_root, "field 'mTopBarRoot'");
    view = Utils.findRequiredView(source, R.id.xx_widget_topbar_left, "field 'mTopBarLeft' and method 'onClickLeft'");
    target.mTopBarLeft = view;
    leftView = view;
    // ButterKnife's debouncing listener ignores further clicks that follow too quickly, so rapid
    // taps reach onClickLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeft();
      }
    });
    target.mTopBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_left_icon, "field 'mTopBarLeftIcon'", ImageView.class);
    target.mTopBarLeftText = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_left_text, "field 'mTopBarLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xx_widget_topbar_right, "field 'mTopBarRight' and method 'onClickRight'");
    target.mTopBarRight = view;
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRight();
      }
    });
    target.mTopBarRightIcon = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_right_icon, "field 'mTopBarRightIcon'", ImageView.class);
    target.mTopBarRightText = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_right_text, "field 'mTopBarRightText'", TextView.class);
    target.mTopBarRightPb = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_right_pb, "field 'mTopBarRightPb'", ProgressBar.class);
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.xx_widget_topbar_title, "field 'mTopBarTitle'", TextView.class);
    target.mTopBarDivider = Utils.findRequiredView(source, R.id.xx_widget_topbar_divider, "field 'mTopBarDivider'");
  }

  @Override
  public void unbind() {
    XxTopbar target = this.target;
    // Guards against double unbinding; target is null only after a previous call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarRoot = null;
    target.mTopBarLeft = null;
    target.mTopBarLeftIcon = null;
    target.mTopBarLeftText = null;
    target.mTopBarRight = null;
    target.mTopBarRightIcon = null;
    target.mTopBarRightText = null;
    target.mTopBarRightPb = null;
    target.mTopBarTitle = null;
    target.mTopBarDivider = null;

    // Removes the listeners set in the constructor so the views no longer call back into the
    // cleared target.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
