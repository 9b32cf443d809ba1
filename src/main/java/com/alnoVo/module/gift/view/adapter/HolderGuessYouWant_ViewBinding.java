/*
 * Fills the suggested-game holder's three view fields by looking each one up by ID and type in the
 * row, and clears them on unbind. ButterKnife.bind in the holder's constructor creates it, and a
 * missing or mistyped view throws an error naming the field.
 */
package com.alnoVo.module.gift.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class HolderGuessYouWant_ViewBinding implements Unbinder {
  private HolderGuessYouWant target;

  public HolderGuessYouWant_ViewBinding(HolderGuessYouWant target, View source) {
    this.target = target;

    target.mGameIcon = Utils.findRequiredViewAsType(source, R.id.xx_holder_guess_you_like_icon, "field 'mGameIcon'", UrlImageView.class);
    target.mGameName = Utils.findRequiredViewAsType(source, R.id.xx_holder_guess_you_like_name, "field 'mGameName'", TextView.class);
    target.mGameCount = Utils.findRequiredViewAsType(source, R.id.xx_holder_guess_you_like_count, "field 'mGameCount'", TextView.class);
  }

  @Override
  public void unbind() {
    HolderGuessYouWant target = this.target;
    if (target == null) {
      // Unbinding twice throws, because the first call nulled the target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mGameIcon = null;
    target.mGameName = null;
    target.mGameCount = null;
  }
}
