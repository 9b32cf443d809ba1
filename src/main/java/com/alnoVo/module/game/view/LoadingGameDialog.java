/*
 * Shows a dialog whose one bound view plays a frame animation. The constructor inflates the
 * layout, binds the view, gives it the animated background and starts it. onStart sizes the window
 * and dims what lies behind it, and onDestroy releases the binding made in the constructor.
 */
package com.alnoVo.module.game.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alnoVo.dialog.BaseDialog;
import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

/**
 * 启动游戏Dialog
 */
public class LoadingGameDialog extends BaseDialog {

    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can clear mAnimationView.
     */
    Unbinder unbinder;

    @BindView(R.id.animation_View)
    View mAnimationView;

    public LoadingGameDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_loading_game);

        // Binding needs rootView, so it must follow setContentView; a layout without
        // animation_View throws here.
        unbinder = ButterKnife.bind(this, rootView);

        // The animation starts only if this resource loads as an AnimationDrawable; any other
        // drawable stays as a still background.
        mAnimationView.setBackground(getResources().getDrawable(R.drawable.animation_loading_game));
        if (mAnimationView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mAnimationView.getBackground()).start();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        windowParams.width = ScreenUtils.dip2px(getContext(), 300.0F);
        // This assignment comes last, so the window ends up as wide as the screen.
        windowParams.width = ScreenUtils.getScreenWidth();
        windowParams.dimAmount = 0.5f;
        windowParams.flags = windowParams.flags
                + WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
    }

    @Override
    public void onStop() {
    }
}
