/*
 * Wires the views of an inflated entry layout into an XXEntryView and releases them again. The
 * constructor assigns each field from a required view lookup and forwards root clicks to
 * onClickRoot; unbind clears the same fields and the listener.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class XXEntryView_ViewBinding implements Unbinder {
  private XXEntryView target;

  private View rootView;

  public XXEntryView_ViewBinding(final XXEntryView target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.xx_holder_entry_icon, "field 'mIcon'", UrlImageView.class);
    target.mNewIcon = Utils.findRequiredViewAsType(source, R.id.xx_holder_entry_new_icon, "field 'mNewIcon'", UrlImageView.class);
    target.mRedDot = Utils.findRequiredView(source, R.id.xx_holder_entry_red_dot, "field 'mRedDot'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.xx_holder_entry_title, "field 'mTitle'", TextView.class);
    rootView = Utils.findRequiredView(source, R.id.xx_holder_entry_root, "field 'mRoot' and method 'onClickRoot'");
    target.mRoot = rootView;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // fast double tap runs onClickRoot once.
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRoot();
      }
    });
  }

  @Override
  public void unbind() {
    XXEntryView target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mNewIcon = null;
    target.mRedDot = null;
    target.mTitle = null;
    target.mRoot = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
