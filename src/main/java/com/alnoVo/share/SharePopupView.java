/*
 * Shows the share panel as a full-screen floating window, taking its targets and content from an
 * ItemsResult. Attaching slides the panel up from the bottom and then dims the background behind
 * it. The cancel button, a grid tap and the back key all call dismiss. dismiss clears the dim and
 * slides the panel down; once that animation ends, the current ActivityStack entry is closed.
 */
package com.alnoVo.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.log.Logger;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.service.ScriptResults.ItemsResult;

/**
 * 分享面板
 */
public class SharePopupView extends BaseFloatView implements View.OnClickListener {

    /**
     * Full-size frame holding the panel at its bottom edge; its background carries the dim.
     */
    private FrameLayout container;
    private Animation showAnimation;
    private Animation hideAnimation;
    private boolean detachHandled;

    public SharePopupView(Context context, ItemsResult itemsResult) {
        super(context, itemsResult);
        this.context = context;

        ShareContent shareContent = itemsResult.info;
        SharePanelView container2 = new SharePanelView(this.context, itemsResult.items, shareContent);
        // Bottom gravity inside the full-screen container keeps the wrap-content panel pinned to
        // the screen's lower edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        container2.setLayoutParams(params);
        // Dismissal goes through the hide animation instead of removing the view at once.
        container2.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        container = new FrameLayout(this.context);
        ViewGroup.LayoutParams paramsContainer = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(paramsContainer);
        container.addView(container2);
        addView(container);

        initAnimations();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any animation still running is dropped, and the container is made visible first so that
        // dismiss, which checks visibility, can later hide it.
        container.clearAnimation();
        container.setVisibility(View.VISIBLE);
        container.startAnimation(showAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (detachHandled) {
            super.onDetachedFromWindow();
        }
        if (hideAnimation == null) {
            detachHandled = true;
            super.onDetachedFromWindow();
        }
        detachHandled = true;
        super.onDetachedFromWindow();
    }

    private void initAnimations() {
        // Show moves Y from one full own height below to its resting place in 400 ms; hide
        // reverses that in 300 ms.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(400);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(300);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The dim is cleared as soon as the slide-out starts.
                container.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the close until the animation callback has returned. Setting GONE
                // makes later dismiss calls do nothing.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        container.setVisibility(View.GONE);
                        ActivityStack.getInstance().getCurrent()
                                .close();
                    }
                });
            }
        });

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Semi-transparent black is applied only after the panel has finished sliding in.
                container.setBackgroundColor(0x77000000);
            }
        });
    }

    public void dismiss() {
        // Only a visible container starts the hide animation, so repeated taps after it finishes
        // have no effect.
        if (container.getVisibility() == View.VISIBLE) {
            container.clearAnimation();
            container.startAnimation(hideAnimation);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {    //响应回退
        boolean b = false;
        // Only the back key's down event is consumed and turned into a dismiss; its up event and
        // all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Logger.log("SharePic","dispatchKeyEvent onekeyShareView");
            dismiss();
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void setupWindow() {
        setClickBlankType(5);
        windowParams = new WindowManager.LayoutParams();
        // Both dimensions are MATCH_PARENT, so the window and its dim cover the whole screen.
        windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {

    }

}
