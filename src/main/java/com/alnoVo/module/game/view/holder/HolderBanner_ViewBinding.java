/*
 * Binds HolderBanner to its item view: the constructor assigns the image and title views to the
 * holder's fields and sends clicks on the banner root to onClickBanner through a debouncing
 * listener; unbind clears the fields and the listener.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class HolderBanner_ViewBinding implements Unbinder {
  private HolderBanner target;

  private View viewBannerRoot;

  public HolderBanner_ViewBinding(final HolderBanner target, View source) {
    this.target = target;

    View view;
    target.mXxHolderGameBannerImage = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_banner_image, "field 'mXxHolderGameBannerImage'", UrlImageView.class);
    target.mXxHolderGameBannerTitle = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_banner_title, "field 'mXxHolderGameBannerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.xx_holder_game_banner_root, "method 'onClickBanner'");
    // Held so unbind can remove the click listener from the same view.
    viewBannerRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBanner();
      }
    });
  }

  @Override
  public void unbind() {
    HolderBanner target = this.target;
    // Throws on a second call because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXxHolderGameBannerImage = null;
    target.mXxHolderGameBannerTitle = null;

    viewBannerRoot.setOnClickListener(null);
    viewBannerRoot = null;
  }
}
