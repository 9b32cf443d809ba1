/*
 * Binds MultiLaunchActivity's action bar, list, state layout, no-data and download-failed views
 * from an inflated layout, and makes both no-data text views call onClickText. The two clickable
 * views are also kept here, so unbind can detach their listeners after nulling the activity's
 * fields. The constructor must run before unbind, and unbind may run only once.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.module.common.view.StateLayout;
import android.support.v7.widget.RecyclerView;
import com.yxxinglin.xzid499447.R;

public class MultiLaunchActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; it serves as the guard against a second call.
   */
  private MultiLaunchActivity target;

  private View noDataText1View;

  private View noDataText2View;

  public MultiLaunchActivity_ViewBinding(MultiLaunchActivity target, View source) {
    this.target = target;

    target.mMultiLaunchActionbar = Utils.findRequiredViewAsType(source, R.id.multi_launch_actionbar, "field 'mMultiLaunchActionbar'", XxTopbar.class);
    target.mXxActivityMultiAppRecyclerView = Utils.findRequiredViewAsType(source, R.id.xx_activity_multi_app_recycler_view, "field 'mXxActivityMultiAppRecyclerView'", RecyclerView.class);
    target.mXXStateLayout = Utils.findRequiredViewAsType(source, R.id.xx_activity_multi_app_state_layout, "field 'mXXStateLayout'", StateLayout.class);
    // mNoDataView and the download-failed panel are bound as plain View with no type check, so
    // their layout views may be any View subclass.
    target.mNoDataView = Utils.findRequiredView(source, R.id.xx_multi_app_no_data, "field 'mNoDataView'");
    View view;
    view = Utils.findRequiredView(source, R.id.xx_state_layout_text_1, "field 'mTvNoData1' and method 'onClickText'");
    target.mTvNoData1 = Utils.castView(view, R.id.xx_state_layout_text_1, "field 'mTvNoData1'", TextView.class);
    noDataText1View = view;
    // Both text views route to the same onClickText, and each debouncing listener ignores repeat
    // taps that come before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickText();
      }
    });
    view = Utils.findRequiredView(source, R.id.xx_state_layout_text_2, "field 'mTvNoData2' and method 'onClickText'");
    target.mTvNoData2 = Utils.castView(view, R.id.xx_state_layout_text_2, "field 'mTvNoData2'", TextView.class);
    noDataText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickText();
      }
    });
    target.mTvDownloadFailed = Utils.findRequiredViewAsType(source, R.id.xx_multi_app_apk_tool_download_failed_text, "field 'mTvDownloadFailed'", TextView.class);
    target.mApkToolDownloadFailed = Utils.findRequiredView(source, R.id.xx_multi_app_apk_tool_download_failed, "field 'mApkToolDownloadFailed'");
  }

  @Override
  public void unbind() {
    MultiLaunchActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiLaunchActionbar = null;
    target.mXxActivityMultiAppRecyclerView = null;
    target.mXXStateLayout = null;
    target.mNoDataView = null;
    target.mTvNoData1 = null;
    target.mTvNoData2 = null;
    target.mTvDownloadFailed = null;
    target.mApkToolDownloadFailed = null;

    // Detaching the listeners drops their references to the activity.
    noDataText1View.setOnClickListener(null);
    noDataText1View = null;
    noDataText2View.setOnClickListener(null);
    noDataText2View = null;
  }
}
