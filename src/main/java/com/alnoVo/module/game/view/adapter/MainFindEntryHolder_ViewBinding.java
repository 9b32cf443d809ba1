/*
 * Looks up the three views of a MainFindEntryHolder by id and stores them in its fields, then
 * clears those fields again on unbind.
 */
package com.alnoVo.module.game.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class MainFindEntryHolder_ViewBinding implements Unbinder {
  private MainFindEntryHolder target;

  public MainFindEntryHolder_ViewBinding(MainFindEntryHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when a view is missing or
    // has another type.
    target.mEntryIcon = Utils.findRequiredViewAsType(source, R.id.xx_item_main_find_fragment_entry_icon, "field 'mEntryIcon'", UrlImageView.class);
    target.mEntryName = Utils.findRequiredViewAsType(source, R.id.xx_item_main_find_fragment_entry_name, "field 'mEntryName'", TextView.class);
    target.mEntryBubble = Utils.findRequiredViewAsType(source, R.id.xx_item_main_find_fragment_entry_bubble, "field 'mEntryBubble'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainFindEntryHolder target = this.target;
    // unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEntryIcon = null;
    target.mEntryName = null;
    target.mEntryBubble = null;
  }
}
