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

public class AddScriptSuccessHintDialog extends BaseDialog {

  @BindView(R.id.button_do_not_prompt_again)
  TextView mButtonDoNotPromptAgain;
  @BindView(R.id.button_i_know)
  TextView mButtonIKnow;
  Unbinder unbinder;

  public AddScriptSuccessHintDialog(Context context, final DialogBuilder.DialogConfig config) {
    super(context, config);
    setContentView(R.layout.dialog_hint_for_add_script_success);
    // Binding comes after the layout is set, so the button lookups can find their IDs; the
    // returned unbinder is released in onDestroy.
    unbinder = ButterKnife.bind(this, rootView);

    mButtonIKnow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This button only closes the dialog; no positive listener from the config is called.
        dismissDialog();
      }
    });
    mButtonDoNotPromptAgain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The config's negative listener runs before the window closes and is called without a
        // null check, so the config must supply one.
        config.negativeListener.onClick(v);
        dismissDialog();
      }
    });
  }

  private void dismissDialog() {
    floatWindow.dismiss();
    // The dismiss listener is optional and is checked for null, unlike the click listeners.
    if (((DialogBuilder.DialogConfig) dialogConfig).dismissListener != null) {
      ((DialogBuilder.DialogConfig) dialogConfig).dismissListener.onDismiss();
    }
  }

  /**
   * Back and cancel use the same path as the buttons, so the dismiss listener fires however the
   * dialog closes.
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
    // The dim amount only takes effect together with FLAG_DIM_BEHIND on the next line; 0.5 darkens
    // the content behind halfway.
    layoutParams.dimAmount = 0.5f;
    layoutParams.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
  }

  @Override public void onStop() {

  }



  @Override public void onDestroy() {
    // This releases the bound button fields; it depends on ButterKnife.bind having run in the
    // constructor.
    unbinder.unbind();
  }
}
