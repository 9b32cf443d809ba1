/*
 * A floating dialog asking the user to grant the float-window permission. It fills its title,
 * content and two button labels from the DialogConfig, and it binds its views through ButterKnife
 * and the matching _ViewBinding class. Each button, back and cancel all go through dismissDialog,
 * which closes the window and calls the optional dismiss listener. The buttons then also forward
 * the click to the config's listener.
 */
package com.alnoVo.module.script.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.dialog.BaseDialog;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class FloatPermissionHintDialog extends BaseDialog {

  @BindView(R.id.common_dialog_title)
  TextView mCommonDialogTitle;
  @BindView(R.id.content_bottom)
  TextView mContentBottom;
  @BindView(R.id.button_cancel)
  TextView mButtonCancel;
  @BindView(R.id.button_go)
  TextView mButtonGo;
  Unbinder unbinder;

  public FloatPermissionHintDialog(Context context, final DialogBuilder.DialogConfig config) {
    super(context, config);
    setContentView(R.layout.dialog_hint_for_float_permission);
    // Binding must precede the setText calls below, since they use the bound fields.
    unbinder = ButterKnife.bind(this, rootView);

    // All four texts come from the config each time; the dialog layout's own text is replaced.
    mCommonDialogTitle.setText(config.title);
    mButtonCancel.setText(config.negativeText);
    mButtonGo.setText(config.positiveText);
    mContentBottom.setText(config.content);

    mButtonCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The window closes and the dismiss listener fires before the negative listener runs, so
        // that listener sees the dialog already gone; it must be non-null.
        dismissDialog();
        config.negativeListener.onClick(v);
      }
    });
    mButtonGo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The positive listener is called the same way, after dismissal and without a null check.
        dismissDialog();
        config.positiveListener.onClick(v);
      }
    });
  }

  private void dismissDialog() {
    floatWindow.dismiss();
    // The dismiss listener is optional; a null one is simply skipped.
    if (((DialogBuilder.DialogConfig) dialogConfig).dismissListener != null) {
      ((DialogBuilder.DialogConfig) dialogConfig).dismissListener.onDismiss();
    }
  }

  /**
   * Back and cancel dismiss without calling either button listener.
   */
  @Override protected void onBackPressed() {
    dismissDialog();
  }

  @Override protected void onCancel() {
    dismissDialog();
  }

  @Override public void onStart() {
    super.onStart();
    layoutParams.width = ScreenUtils.dp2px(getContext(), 300.0f);
    layoutParams.width = ScreenUtils.getScreenWidth();
    // The dim amount works only with FLAG_DIM_BEHIND added next; 0.5 darkens the background
    // halfway.
    layoutParams.dimAmount = 0.5f;
    layoutParams.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
  }

  @Override public void onStop() {

  }

  @Override public void onDestroy() {
    // Releases the four bound fields set up in the constructor.
    unbinder.unbind();
  }
}
