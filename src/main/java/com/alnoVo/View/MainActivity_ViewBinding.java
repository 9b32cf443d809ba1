/*
 * Connects MainActivity's bottom bar, launcher entry, fragment container, top bar and message text
 * to views in an inflated layout. It also routes clicks on five root containers to the activity's
 * handler methods. The constructor does every lookup and listener setup in one pass. unbind
 * reverses it by nulling the activity's fields and detaching the five click listeners. The five
 * clickable views are also kept in this object's own fields, because unbind still needs them after
 * the activity's fields are cleared.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.module.game.view.widget.XXMainTopBar;
import com.yxxinglin.xzid499447.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four View fields below do
   * the same for their roots.
   */
  private View mainPageRootView;

  private View gameRootView;

  private View scriptRootView;

  private View findRootView;

  private View launcherRootView;

  /**
   * source is the root that is searched. Each required lookup throws, with the given description
   * in its message, when the id is missing or the view is of another type. A layout lacking any of
   * these ids therefore fails here at bind time rather than later through a null field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.xx_main_bottom_bar_main_page_root, "field 'mMainPageRoot' and method 'onClickMainPageRoot'");
    target.mMainPageRoot = Utils.castView(view, R.id.xx_main_bottom_bar_main_page_root, "field 'mMainPageRoot'", LinearLayout.class);
    mainPageRootView = view;
    // The debouncing listener ignores a click that arrives before the re-enable step queued by the
    // previous click has run on the main thread. A fast double tap on this tab therefore calls
    // onClickMainPageRoot once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMainPageRoot();
      }
    });
    view = Utils.findRequiredView(source, R.id.xx_main_bottom_bar_game_root, "field 'mGameRoot' and method 'onClickGameRoot'");
    target.mGameRoot = Utils.castView(view, R.id.xx_main_bottom_bar_game_root, "field 'mGameRoot'", LinearLayout.class);
    gameRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGameRoot();
      }
    });
    // The holder root is bound as a field only and gets no click handler.
    target.mHolderRoot = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_holder_root, "field 'mHolderRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.xx_main_bottom_bar_script_root, "field 'mScriptRoot' and method 'onClickScriptRoot'");
    target.mScriptRoot = Utils.castView(view, R.id.xx_main_bottom_bar_script_root, "field 'mScriptRoot'", LinearLayout.class);
    scriptRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScriptRoot();
      }
    });
    view = Utils.findRequiredView(source, R.id.xx_main_bottom_bar_find_root, "field 'mFindRoot' and method 'onClickFindRoot'");
    target.mFindRoot = Utils.castView(view, R.id.xx_main_bottom_bar_find_root, "field 'mFindRoot'", LinearLayout.class);
    findRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFindRoot();
      }
    });
    target.mBottomBarRoot = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_root, "field 'mBottomBarRoot'", LinearLayout.class);
    target.mMainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.xx_activity_main_fragment_container, "field 'mMainFragmentContainer'", FrameLayout.class);
    target.mBottomBarMainPageIcon = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_main_page_icon, "field 'mBottomBarMainPageIcon'", ImageView.class);
    target.mBottomBarMainPageTitle = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_main_page_title, "field 'mBottomBarMainPageTitle'", TextView.class);
    target.mBottomBarGameTitle = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_game_title, "field 'mBottomBarGameTitle'", TextView.class);
    target.mBottomBarGameIcon = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_game_icon, "field 'mBottomBarGameIcon'", ImageView.class);
    target.mBottomBarScriptIcon = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_script_icon, "field 'mBottomBarScriptIcon'", ImageView.class);
    target.mBottomBarScriptTitle = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_script_title, "field 'mBottomBarScriptTitle'", TextView.class);
    target.mBottomBarFindIcon = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_find_icon, "field 'mBottomBarFindIcon'", ImageView.class);
    target.mBottomBarFindTitle = Utils.findRequiredViewAsType(source, R.id.xx_main_bottom_bar_find_title, "field 'mBottomBarFindTitle'", TextView.class);
    target.mLauncherIcon = Utils.findRequiredViewAsType(source, R.id.xx_activity_main_launcher_icon, "field 'mLauncherIcon'", ImageView.class);
    target.mLauncherTitle = Utils.findRequiredViewAsType(source, R.id.xx_activity_main_launcher_title, "field 'mLauncherTitle'", TextView.class);
    // The launcher root is the fifth and last clickable view, bound after its icon and title.
    view = Utils.findRequiredView(source, R.id.xx_activity_main_launcher_root, "field 'mLauncherRoot' and method 'onClickLauncherRoot'");
    target.mLauncherRoot = Utils.castView(view, R.id.xx_activity_main_launcher_root, "field 'mLauncherRoot'", LinearLayout.class);
    launcherRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLauncherRoot();
      }
    });
    target.mXXMainTopBar = Utils.findRequiredViewAsType(source, R.id.xx_main_top_bar, "field 'mXXMainTopBar'", XXMainTopBar.class);
    target.mRootMessage = Utils.findRequiredViewAsType(source, R.id.root_message, "field 'mRootMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call hits the guard above.
    this.target = null;

    target.mMainPageRoot = null;
    target.mGameRoot = null;
    target.mHolderRoot = null;
    target.mScriptRoot = null;
    target.mFindRoot = null;
    target.mBottomBarRoot = null;
    target.mMainFragmentContainer = null;
    target.mBottomBarMainPageIcon = null;
    target.mBottomBarMainPageTitle = null;
    target.mBottomBarGameTitle = null;
    target.mBottomBarGameIcon = null;
    target.mBottomBarScriptIcon = null;
    target.mBottomBarScriptTitle = null;
    target.mBottomBarFindIcon = null;
    target.mBottomBarFindTitle = null;
    target.mLauncherIcon = null;
    target.mLauncherTitle = null;
    target.mLauncherRoot = null;
    target.mXXMainTopBar = null;
    target.mRootMessage = null;

    // Listeners are removed through the views saved in this object, because the activity's fields
    // are already null here. Removing them drops the anonymous listeners' references to the
    // activity.
    mainPageRootView.setOnClickListener(null);
    mainPageRootView = null;
    gameRootView.setOnClickListener(null);
    gameRootView = null;
    scriptRootView.setOnClickListener(null);
    scriptRootView = null;
    findRootView.setOnClickListener(null);
    findRootView = null;
    launcherRootView.setOnClickListener(null);
    launcherRootView = null;
  }
}
