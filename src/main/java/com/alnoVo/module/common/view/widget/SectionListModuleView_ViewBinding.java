/*
 * Wires SectionListModuleView's fields to views found by id under a source view, and clears them
 * again on unbind. Utils.findRequiredView throws IllegalStateException if an id is absent, and
 * findRequiredViewAsType also throws if the view has the wrong class. As a result, a layout change
 * that drops or retypes a child fails at bind time rather than at first use. A binding can be
 * unbound once; the target reference doubles as the "still bound" flag.
 */
package com.alnoVo.module.common.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.recycler.GameRecyclerView;
import com.yxxinglin.xzid499447.R;

public class SectionListModuleView_ViewBinding implements Unbinder {
  /**
   * Non-null while bound and set to null by unbind, which is how a repeated unbind is detected.
   */
  private SectionListModuleView target;

  public SectionListModuleView_ViewBinding(SectionListModuleView target, View source) {
    this.target = target;

    // The quoted description is only used in the exception message that names the field whose view
    // was missing or mistyped.
    target.mMainView = Utils.findRequiredViewAsType(source, R.id.xx_widget_section_list_module_root, "field 'mMainView'", LinearLayout.class);
    target.mTitleRoot = Utils.findRequiredView(source, R.id.xx_widget_section_list_module_title_root, "field 'mTitleRoot'");
    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.xx_widget_section_list_module_title_icon, "field 'mTitleIcon'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.xx_widget_section_list_module_title_text, "field 'mTitleText'", TextView.class);
    target.mTitleRightText = Utils.findRequiredViewAsType(source, R.id.xx_widget_section_list_module_title_right_text, "field 'mTitleRightText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_widget_section_list_module_recycler_view, "field 'mRecyclerView'", GameRecyclerView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.xx_widget_section_list_module_divider, "field 'mDivider'");
    target.mBottomRoot = Utils.findRequiredView(source, R.id.xx_widget_section_list_module_bottom_root, "field 'mBottomRoot'");
    target.mBottomRefreshText = Utils.findRequiredViewAsType(source, R.id.xx_widget_section_list_module_bottom_refresh_text, "field 'mBottomRefreshText'", TextView.class);
    target.mBottomProgressBar = Utils.findRequiredViewAsType(source, R.id.xx_widget_section_list_module_bottom_refresh_loading, "field 'mBottomProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SectionListModuleView target = this.target;
    // A second unbind on the same binding reaches this throw, because the first one nulled the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding is marked spent even though the
    // target is still reachable through the local variable.
    this.target = null;

    target.mMainView = null;
    target.mTitleRoot = null;
    target.mTitleIcon = null;
    target.mTitleText = null;
    target.mTitleRightText = null;
    target.mRecyclerView = null;
    target.mDivider = null;
    target.mBottomRoot = null;
    target.mBottomRefreshText = null;
    target.mBottomProgressBar = null;
  }
}
