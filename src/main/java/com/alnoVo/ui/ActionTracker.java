package com.alnoVo.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.dialog.factory.DialogFactory;
import com.alnoVo.floatwindow.DialogCreator;
import com.alnoVo.floatwindow.FloatDialog;
import com.alnoVo.floatwindow.FloatWindow;
import com.alnoVo.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The float dialog host: shows dialogs by tag through DialogFactory, each in its own overlay
 * window, and closes them again; the last one shown is the current one. Also posts work to the
 * main thread and reports tracked actions. Callable from any thread.
 */
public class ActionTracker {
    private static volatile ActionTracker sInstance;

    private final List<FloatWindow> mDialogs = new ArrayList<>();
    private final DialogCreator mCreator = new DialogFactory();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ActionTracker getInstance() {
        if (sInstance == null) {
            synchronized (ActionTracker.class) {
                if (sInstance == null) {
                    sInstance = new ActionTracker();
                }
            }
        }
        return sInstance;
    }

    /** Shows dialog tag on top of the others. */
    public void show(final int tag, final DialogBuilder.DialogData data) {
        ActivityStack.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatDialog dialog = mCreator.createDialog(tag, data);
                if (dialog == null) {
                    return;
                }
                FloatWindow window = new FloatWindow(tag, dialog, mDialogs);
                mDialogs.add(window);
                window.add(ActivityStack.getInstance().windowManagerFor(dialog.getWindowParams()));
            }
        });
    }

    public void showDialog(int tag, DialogBuilder.DialogData data) {
        show(tag, data);
    }

    public void post(int tag, DialogBuilder.DialogData data) {
        show(tag, data);
    }

    public void doAction(int tag, DialogBuilder.DialogData data) {
        show(tag, data);
    }

    public void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    /** Closes the current (last shown) dialog. */
    public void dismiss() {
        ActivityStack.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDialogs.isEmpty()) {
                    mDialogs.get(mDialogs.size() - 1).dismiss();
                }
            }
        });
    }

    public void dismissDialog() {
        dismiss();
    }

    /** Closes the last shown dialog with this tag. */
    public void dismissDialog(int tag) {
        dismissDialog(tag, false);
    }

    /** Closes the last shown dialog with this tag, or every one of them when all is true. */
    public void dismissDialog(final int tag, final boolean all) {
        ActivityStack.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow window = ActivityStack.find(mDialogs, tag);
                while (window != null) {
                    window.dismiss();
                    window = all ? ActivityStack.find(mDialogs, tag) : null;
                }
            }
        });
    }

    public void hidePanel(int tag, boolean all) {
        dismissDialog(tag, all);
    }

    public void track(int tag, boolean all) {
        dismissDialog(tag, all);
    }

    /** Shows dialog tag (the mode switch 110003 is opened this way). */
    public void track(int tag) {
        show(tag, null);
    }

    public void report(int tag) {
        track(tag);
    }

    public WeakReference<Activity> getCurrentActivityRef() {
        return new WeakReference<>(AppContext.getCurrentActivity());
    }

    public WeakReference<Activity> getTopActivity() {
        return getCurrentActivityRef();
    }

    public WeakReference<Activity> getActivityReference() {
        return getCurrentActivityRef();
    }

    List<FloatWindow> windows() {
        return mDialogs;
    }
}
