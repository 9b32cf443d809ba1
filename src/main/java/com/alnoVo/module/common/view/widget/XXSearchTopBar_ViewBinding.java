/*
 * Binds XXSearchTopBar's fields to views found by id and attaches the clear button's click
 * handler. That handler routes clicks to onClickClear through a DebouncingOnClickListener, which
 * ignores repeat clicks delivered before it re-enables itself on the next main-loop pass. The
 * clear view is also kept here so unbind can detach that listener and release the target. A
 * binding may be unbound only once.
 */
package com.alnoVo.module.common.view.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yxxinglin.xzid499447.R;

public class XXSearchTopBar_ViewBinding implements Unbinder {
  private XXSearchTopBar target;

  private View viewClear;

  /**
   * The target is final because the anonymous click listener captures it.
   */
  public XXSearchTopBar_ViewBinding(final XXSearchTopBar target, View source) {
    this.target = target;

    View view;
    target.mViewLeft = Utils.findRequiredView(source, R.id.xx_widget_search_top_bar_left, "field 'mViewLeft'");
    target.mViewRight = Utils.findRequiredView(source, R.id.xx_widget_search_top_bar_right, "field 'mViewRight'");
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_top_bar_right_text, "field 'mRightText'", TextView.class);
    target.mSearchBox = Utils.findRequiredView(source, R.id.xx_widget_search_top_bar_search_box, "field 'mSearchBox'");
    target.mEtSearchKey = Utils.findRequiredViewAsType(source, R.id.xx_widget_search_top_bar_edit_text, "field 'mEtSearchKey'", EditText.class);
    // The description names both the field and the click method, so a missing clear button is
    // reported for both in the exception.
    view = Utils.findRequiredView(source, R.id.xx_widget_search_top_bar_btn_clear, "field 'mViewClear' and method 'onClickClear'");
    target.mViewClear = view;
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.xx_widget_search_top_bar_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    XXSearchTopBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewLeft = null;
    target.mViewRight = null;
    target.mRightText = null;
    target.mSearchBox = null;
    target.mEtSearchKey = null;
    target.mViewClear = null;
    target.mDivider = null;

    // Detaching the listener drops its captured reference to the target. The button then no longer
    // calls onClickClear after unbind.
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
