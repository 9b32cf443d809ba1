/*
 * Connects a GameViewHolder to its item view: the constructor looks up the three views by id into
 * the holder's fields, then routes clicks and long clicks on the root view to the holder's
 * handlers. unbind reverses this once, clearing the fields and both listeners.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class GameViewHolder_ViewBinding implements Unbinder {
  private GameViewHolder target;

  /**
   * Kept so unbind can detach both listeners from the same root view.
   */
  private View viewRoot;

  public GameViewHolder_ViewBinding(final GameViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or of another type; the quoted text names the field in that
    // error.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon_game, "field 'mIcon'", UrlImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
    target.mTextScriptCount = Utils.findRequiredViewAsType(source, R.id.text_script_count, "field 'mTextScriptCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClickRoot' and method 'onLongClickRoot'");
    viewRoot = view;
    // The debouncing listener drops further clicks until its posted re-enable runs; the long-click
    // listener below has no such guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRoot();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickRoot(v);
      }
    });
  }

  @Override
  public void unbind() {
    GameViewHolder target = this.target;
    // A second call throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTextName = null;
    target.mTextScriptCount = null;

    viewRoot.setOnClickListener(null);
    viewRoot.setOnLongClickListener(null);
    viewRoot = null;
  }
}
