/*
 * Fills the gift row holder's five view fields by looking each one up by ID and type in the
 * inflated row, and sets them back to null on unbind. ButterKnife.bind in the holder's constructor
 * creates this binding. Each lookup throws an error naming the field when the view is missing or
 * has another type.
 */
package com.alnoVo.module.gift.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.GameGiftButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class HolderGiftVertical_ViewBinding implements Unbinder {
  private HolderGiftVertical target;

  public HolderGiftVertical_ViewBinding(HolderGiftVertical target, View source) {
    this.target = target;

    target.mGiftIcon = Utils.findRequiredViewAsType(source, R.id.xx_holder_gift_vertical_icon, "field 'mGiftIcon'", UrlImageView.class);
    target.mGiftName = Utils.findRequiredViewAsType(source, R.id.xx_holder_gift_vertical_name, "field 'mGiftName'", TextView.class);
    target.mGiftRemain = Utils.findRequiredViewAsType(source, R.id.xx_holder_gift_vertical_remain, "field 'mGiftRemain'", TextView.class);
    target.mGiftDesc = Utils.findRequiredViewAsType(source, R.id.xx_holder_gift_vertical_desc, "field 'mGiftDesc'", TextView.class);
    target.mGiftBtn = Utils.findRequiredViewAsType(source, R.id.xx_holder_gift_vertical_gift_btn, "field 'mGiftBtn'", GameGiftButton.class);
  }

  @Override
  public void unbind() {
    HolderGiftVertical target = this.target;
    // A second unbind throws, since the first one cleared the target reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are nulled, so a repeat call is caught by the
    // check above.
    this.target = null;

    target.mGiftIcon = null;
    target.mGiftName = null;
    target.mGiftRemain = null;
    target.mGiftDesc = null;
    target.mGiftBtn = null;
  }
}
