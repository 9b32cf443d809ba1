/*
 * Binds CategoryActivity's three annotated view fields: the constructor finds each view in the
 * source by id with the expected type and assigns it to the target, and unbind nulls them again.
 */
package com.alnoVo.module.category.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import android.support.v7.widget.RecyclerView;
import com.alnoVo.module.common.view.StateLayout;
import com.yxxinglin.xzid499447.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.xx_category_top_bar, "field 'mTopBar'", XxTopbar.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.xx_category_content, "field 'mContentView'", RecyclerView.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_category_state_layout, "field 'mStateLayout'", StateLayout.class);
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mContentView = null;
    target.mStateLayout = null;
  }
}
