/*
 * ButterKnife binder for MyGameGiftActivity's three view fields. The constructor finds each view
 * by id in the source view and casts it to the field's type; findRequiredViewAsType fails if a
 * view is missing. unbind clears all three fields and the stored target.
 */
package com.alnoVo.View.UserModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

public class MyGameGiftActivity_ViewBinding implements Unbinder {
  private MyGameGiftActivity target;

  public MyGameGiftActivity_ViewBinding(MyGameGiftActivity target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.view_my_game_gift_top_bar, "field 'mTopbar'", XxTopbar.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.view_my_game_gift_indicator, "field 'mTabIndicator'", TabBarView.class);
    target.mViewPagerCompat = Utils.findRequiredViewAsType(source, R.id.view_my_game_gift_viewpager_compat, "field 'mViewPagerCompat'", TouchViewPager.class);
  }

  @Override
  public void unbind() {
    MyGameGiftActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopbar = null;
    target.mTabIndicator = null;
    target.mViewPagerCompat = null;
  }
}
