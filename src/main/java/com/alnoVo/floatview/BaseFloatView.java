package com.alnoVo.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alnoVo.floatwindow.FloatDialog;
import com.alnoVo.floatwindow.FloatWindow;
import com.alnoVo.page.LifecycleView;
import com.alnoVo.ui.DialogBuilder;

/**
 * A float view: a FrameLayout shown in its own window by the float hosts. Subclasses build their
 * content, adjust the window parameters in initWindowParams() (or initLayoutParams() /
 * setupWindow()) and override the hooks they need.
 */
public class BaseFloatView extends FrameLayout implements FloatDialog, LifecycleView {
    protected Context context;
    protected WindowManager.LayoutParams layoutParams;
    protected WindowManager.LayoutParams windowParams;
    /** The back key and a tap on the blank part of the window close it. */
    protected boolean cancelable;
    /** The window this view is shown in, while attached. */
    protected FloatWindow floatWindow;
    protected boolean mAttached;

    private int mClickBlankType;
    private int mFloatViewTag;
    private int mOrientation;

    public BaseFloatView(Context context) {
        this(context, null);
    }

    public BaseFloatView(Context context, DialogBuilder.DialogData data) {
        super(context);
        this.context = context;
        mOrientation = context.getResources().getConfiguration().orientation;
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /**
     * 2: touches outside the window go to the app behind it (the window still hears them);
     * any other type keeps the window modal.
     */
    public void setClickBlankType(int type) {
        mClickBlankType = type;
        WindowManager.LayoutParams params = layoutParams != null ? layoutParams : windowParams;
        if (params != null) {
            applyClickBlankType(params);
            if (floatWindow != null) {
                floatWindow.update();
            }
        }
    }

    private void applyClickBlankType(WindowManager.LayoutParams params) {
        if (mClickBlankType == 2) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
    }

    public void initWindowParams() {
        initLayoutParams();
    }

    /** Default window: full screen, translucent, centered. */
    public void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        applyClickBlankType(layoutParams);
    }

    /** For subclasses that build windowParams themselves. */
    public void setupWindow() {
    }

    protected void onAttach() {
        mAttached = true;
    }

    protected void onDetach() {
        mAttached = false;
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    public void onScreenSizeChanged() {
    }

    public void onOrientationChanged() {
    }

    @Override
    public void registerEventBus() {
    }

    @Override
    public void unregisterEventBus() {
    }

    /** The back key or a blank tap on a cancelable window: close it. */
    protected void onCancel() {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelable) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onCancel();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Touches no child took, or touches outside the window, are blank taps. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_OUTSIDE) && cancelable) {
            onCancel();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setFloatViewTag(int tag) {
        mFloatViewTag = tag;
    }

    @Override
    public View getWindowView() {
        return this;
    }

    @Override
    public WindowManager.LayoutParams getWindowParams() {
        if (layoutParams == null && windowParams == null) {
            setupWindow();
            if (windowParams == null) {
                initWindowParams();
            }
            if (layoutParams == null && windowParams == null) {
                initLayoutParams();
            }
        }
        return layoutParams != null ? layoutParams : windowParams;
    }

    @Override
    public void onFloatAttached(FloatWindow window) {
        floatWindow = window;
        onAttach();
        registerEventBus();
    }

    @Override
    public void onFloatShown() {
        onShow();
    }

    @Override
    public void onFloatHidden() {
        onHide();
    }

    @Override
    public void onFloatDetached() {
        unregisterEventBus();
        onDetach();
        floatWindow = null;
    }

    @Override
    public void onFloatConfigurationChanged(Configuration newConfig) {
        onScreenSizeChanged();
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            onOrientationChanged();
        }
    }
}
