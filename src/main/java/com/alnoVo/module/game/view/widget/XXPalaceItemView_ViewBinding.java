package com.alnoVo.module.game.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.DownloadButton;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

/**
 * Binds XXPalaceItemView's icon, name, size and download button, and the debounced click on the
 * cell content. unbind clears them and may run only once.
 */
public class XXPalaceItemView_ViewBinding implements Unbinder {
  private XXPalaceItemView target;

  private View viewContent;

  public XXPalaceItemView_ViewBinding(final XXPalaceItemView target, View source) {
    this.target = target;

    View view;
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_four_palace_icon, "field 'mIcon'", UrlImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_four_palace_name, "field 'mName'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.xx_holder_game_four_palace_size, "field 'mSize'", TextView.class);
    target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.xx_holder_vertical_game_download_btn, "field 'mDownloadBtn'", DownloadButton.class);
    view = Utils.findRequiredView(source, R.id.xx_holder_game_four_palace_content, "method 'onClickItem'");
    viewContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    XXPalaceItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mSize = null;
    target.mDownloadBtn = null;

    viewContent.setOnClickListener(null);
    viewContent = null;
  }
}
