package com.alnoVo.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.ui.DialogBuilder;

/**
 * A floating dialog shown by tag. Its window opens with onStart and registerEvents and closes
 * with unregisterEvents, onStop and onDestroy; windowParams and layoutParams are the same window
 * parameters. Back calls onBackPressed, which cancels by default.
 */
public class BaseDialog extends BaseFloatView {

    /** The data the dialog was opened with; may be null. */
    protected DialogBuilder.DialogData dialogConfig;
    /** The layout set with setContentView. */
    protected View rootView;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, DialogBuilder.DialogData data) {
        super(context, data);
        dialogConfig = data;
    }

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        rootView = getChildAt(0);
    }

    @Override
    public void initWindowParams() {
        super.initWindowParams();
        windowParams = layoutParams;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        onStart();
        registerEvents();
        // onStart may have changed the window parameters.
        floatWindow.update();
    }

    @Override
    protected void onDetach() {
        unregisterEvents();
        onStop();
        onDestroy();
        super.onDetach();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void registerEvents() {
    }

    public void unregisterEvents() {
    }

    /** Closes the dialog's window. */
    protected void close() {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
    }

    protected void onConfirm() {
        close();
    }

    protected void onBackPressed() {
        onCancel();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
