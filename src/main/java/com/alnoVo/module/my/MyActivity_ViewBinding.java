/*
 * Binds MyActivity's views by hand in the layout of ButterKnife's generated bindings: the
 * constructor looks up each view in the source view and stores it into the activity's fields, and
 * wires the one click handler. unbind reverses this: it nulls those fields and detaches the
 * listener. It can be called once per instance.
 */
package com.alnoVo.module.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.pluginwidget.UrlImageView;
import com.yxxinglin.xzid499447.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check there uses this to reject a second call.
   */
  private MyActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View clickView;

  public MyActivity_ViewBinding(MyActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.xx_my_top_bar, "field 'mTopBar'", XxTopbar.class);
    target.mBtnBindPhoneTips = Utils.findRequiredView(source, R.id.xx_bind_phone_red_dot, "field 'mBtnBindPhoneTips'");
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.xx_my_head_img, "field 'mHeadImg'", UrlImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.xx_my_name, "field 'mName'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.xx_my_desc, "field 'mDesc'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error ButterKnife raises when the ID is missing.
    View view = Utils.findRequiredView(source, R.id.xx_manager_switch_test_url, "field 'mRelativeLayout' and method 'onClickSwitchUrl'");
    // castView fails if the found view is not a RelativeLayout, rather than leaving a wrongly
    // typed field.
    target.mRelativeLayout = Utils.castView(view, R.id.xx_manager_switch_test_url, "field 'mRelativeLayout'", RelativeLayout.class);
    clickView = view;
    // The listener calls through the constructor's target parameter, not the field, so it keeps
    // reaching the activity after the field is cleared unless it is removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchUrl();
      }
    });
  }

  @Override
  public void unbind() {
    MyActivity target = this.target;
    // A second unbind lands here, because the first set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mBtnBindPhoneTips = null;
    target.mHeadImg = null;
    target.mName = null;
    target.mDesc = null;
    target.mRelativeLayout = null;

    // Removing the listener drops the last reference this binding's click handler holds to the
    // activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
