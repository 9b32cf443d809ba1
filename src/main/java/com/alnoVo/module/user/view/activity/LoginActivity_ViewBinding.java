/*
 * Binds seven LoginActivity fields from the source view. Debounced clicks on the login and
 * forgot-password views go to onClickLogin and onClickForgetPassword, which receive the clicked
 * view. Those two views are kept in fields so that unbind can remove their listeners after
 * clearing the target's fields. unbind may run once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.alnoVo.module.user.view.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoVo.Widget.SizeChangeLayout;
import com.alnoVo.Widget.XxTopbar;
import com.yxxinglin.xzid499447.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only for unbind, since the login view is not stored in any target field.
   */
  private View viewLogin;

  private View viewForgetPassword;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.activity_login_top_bar, "field 'mTopBar'", XxTopbar.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.activity_login_username, "field 'mUsername'", AutoCompleteTextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.activity_login_password, "field 'mPassword'", EditText.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.activity_login_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.activity_login_user_agreement, "field 'mUserAgreement'", TextView.class);
    target.mResizeLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_resize_layout, "field 'mResizeLayout'", SizeChangeLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.activity_login_loading, "field 'mLoading'", LinearLayout.class);
    // A method-only binding: the view is looked up just to attach the click listener, which passes
    // the clicked view on.
    view = Utils.findRequiredView(source, R.id.activity_login_login, "method 'onClickLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_forget_password, "method 'onClickForgetPassword'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgetPassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails at the check above.
    this.target = null;

    target.mTopBar = null;
    target.mUsername = null;
    target.mPassword = null;
    target.mScrollView = null;
    target.mUserAgreement = null;
    target.mResizeLayout = null;
    target.mLoading = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
