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

public class VolumeKeyControlHintDialog extends BaseDialog {

  @BindView(R.id.button_do_not_prompt_again)
  TextView mButtonDoNotPromptAgain;
  @BindView(R.id.button_i_know)
  TextView mButtonIKnow;
  Unbinder unbinder;

  public VolumeKeyControlHintDialog(Context context, final DialogBuilder.DialogConfig config) {
    super(context, config);
    setContentView(R.layout.dialog_hint_for_volume_key_control);
    // Binding must follow the layout so the two button IDs can be found.
    unbinder = ButterKnife.bind(this, rootView);

    mButtonIKnow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((DialogBuilder.DialogConfig) VolumeKeyControlHintDialog.this.dialogConfig).positiveListener.onClick(v);
        // Both listeners are read from the inherited dialogConfig, not the constructor argument,
        // and run before the window closes; each must be non-null.
        dismissDialog();
      }
    });
    mButtonDoNotPromptAgain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((DialogBuilder.DialogConfig) VolumeKeyControlHintDialog.this.dialogConfig).negativeListener.onClick(v);
        dismissDialog();
      }
    });
  }

  /**
   * The window is only closed; no dismiss listener from the config is called on any path.
   */
  private void dismissDialog() {
    floatWindow.dismiss();
  }

  @Override
  protected void onBackPressed() {
    dismissDialog();
  }

  @Override
  protected void onCancel() {
    dismissDialog();
  }

  @Override
  public void onStart() {
    super.onStart();
    layoutParams.width = ScreenUtils.dp2px(getContext(), 300.0f);
    layoutParams.width = ScreenUtils.getScreenWidth();
    // Dimming needs both the 0.5 amount and the FLAG_DIM_BEHIND flag added next.
    layoutParams.dimAmount = 0.5f;
    layoutParams.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
  }

  @Override
  public void onStop() {

  }

  @Override
  public void onDestroy() {
    // Releases the bound buttons; valid once, after the constructor's bind.
    unbinder.unbind();
  }
}
