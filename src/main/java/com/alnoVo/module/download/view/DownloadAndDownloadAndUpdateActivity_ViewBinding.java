/*
 * Binds the activity's top bar, tab indicator, view pager and banner container by id, and clears
 * those fields on unbind. Each lookup throws IllegalStateException if the id is missing or the
 * view has another class, so the layout must contain all four. A second unbind throws because the
 * target has already been cleared.
 */
package com.alnoVo.module.download.view;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.tab.TabBarView;
import com.alnoVo.tab.TouchViewPager;
import com.yxxinglin.xzid499447.R;

public class DownloadAndDownloadAndUpdateActivity_ViewBinding implements Unbinder {
  private DownloadAndDownloadAndUpdateActivity target;

  public DownloadAndDownloadAndUpdateActivity_ViewBinding(DownloadAndDownloadAndUpdateActivity target, View source) {
    this.target = target;

    // The quoted field name only feeds the exception message when this lookup fails.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.xx_download_and_update_top_bar, "field 'mTopBar'", XxTopbar.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.xx_download_and_update_tab, "field 'mTabIndicator'", TabBarView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.xx_download_and_update_view_pager, "field 'mViewPager'", TouchViewPager.class);
    target.mBannerADContainer = Utils.findRequiredViewAsType(source, R.id.xx_download_and_update_banner_id_container, "field 'mBannerADContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DownloadAndDownloadAndUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first marks the binding spent before its fields are cleared.
    this.target = null;

    target.mTopBar = null;
    target.mTabIndicator = null;
    target.mViewPager = null;
    target.mBannerADContainer = null;
  }
}
