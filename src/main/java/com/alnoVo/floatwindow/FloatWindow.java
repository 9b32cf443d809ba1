package com.alnoVo.floatwindow;

import android.view.View;
import android.view.WindowManager;

import com.alnoVo.ui.ActivityStack;

import java.util.List;

/**
 * One float dialog in its own window. The host that opened it keeps it in a stack (last = top);
 * dismiss() closes the window and shows the one below it again. Call on the main thread.
 */
public class FloatWindow {
    private final int mTag;
    private final FloatDialog mDialog;
    private final List<FloatWindow> mStack;
    private WindowManager mWindowManager;
    private boolean mShown;

    public FloatWindow(int tag, FloatDialog dialog, List<FloatWindow> stack) {
        mTag = tag;
        mDialog = dialog;
        mStack = stack;
    }

    public int getTag() {
        return mTag;
    }

    public FloatDialog getDialog() {
        return mDialog;
    }

    /** Adds the window through windowManager and shows it. */
    public void add(WindowManager windowManager) {
        mWindowManager = windowManager;
        mWindowManager.addView(mDialog.getWindowView(), mDialog.getWindowParams());
        mDialog.onFloatAttached(this);
        setShown(true);
    }

    public void setShown(boolean shown) {
        if (mWindowManager == null || mShown == shown) {
            return;
        }
        mShown = shown;
        mDialog.getWindowView().setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            mDialog.onFloatShown();
        } else {
            mDialog.onFloatHidden();
        }
    }

    /** Pushes changed window parameters to the window. */
    public void update() {
        if (mWindowManager != null) {
            mWindowManager.updateViewLayout(mDialog.getWindowView(), mDialog.getWindowParams());
        }
    }

    /**
     * Closes this window; if it was the top one, the window below it is shown again, and if it was
     * the last one, the host hears of it.
     */
    public void dismiss() {
        boolean wasTop = !mStack.isEmpty() && mStack.get(mStack.size() - 1) == this;
        if (!mStack.remove(this) || mWindowManager == null) {
            return;
        }
        setShown(false);
        mDialog.onFloatDetached();
        mWindowManager.removeView(mDialog.getWindowView());
        mWindowManager = null;
        if (wasTop && !mStack.isEmpty()) {
            mStack.get(mStack.size() - 1).setShown(true);
        } else if (mStack.isEmpty()) {
            ActivityStack.getInstance().onStackEmpty(mStack);
        }
    }
}
