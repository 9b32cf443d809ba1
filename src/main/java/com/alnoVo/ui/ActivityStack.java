package com.alnoVo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alnoVo.dialog.factory.DialogFactory;
import com.alnoVo.floatwindow.DialogCreator;
import com.alnoVo.floatwindow.FloatDialog;
import com.alnoVo.floatwindow.FloatWindow;
import com.alnoVo.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the float windows: a stack of float pages opened by tag through DialogFactory, like an
 * activity stack (opening a page hides the one below, back shows it again). The dialogs go through
 * getDialogHost(). Every call may come from any thread; window work runs on the main thread.
 */
public class ActivityStack {

    /** GLOBAL: overlay windows over other apps; LOCAL: panels of the current activity. */
    public enum Mode {
        GLOBAL, LOCAL
    }

    private static volatile ActivityStack sInstance;

    public int screenWidth;
    public int screenHeight;

    private final List<FloatWindow> mPages = new ArrayList<>();
    private final DialogCreator mCreator = new DialogFactory();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Mode mMode = Mode.GLOBAL;
    /** A page put the float ball (120001) away; it shows again once the last page closes. */
    private boolean mBallAway;

    private ActivityStack() {
        updateScreenSize();
    }

    public static ActivityStack getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStack.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStack();
                }
            }
        }
        return sInstance;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /** The page host; the stack itself. */
    public ActivityStack getCurrent() {
        return this;
    }

    public ActivityStack getTopActivity() {
        return this;
    }

    public ActivityStack getFloatManager() {
        return this;
    }

    public ActivityStack getWindowManager() {
        return this;
    }

    public ActivityStack getWindowController() {
        return this;
    }

    public ActivityStack getController() {
        return this;
    }

    public ActionTracker getDialogHost() {
        return ActionTracker.getInstance();
    }

    public ActionTracker getDialogManager() {
        return ActionTracker.getInstance();
    }

    public void openPage(int tag) {
        openPage(tag, null);
    }

    /** Opens page tag on top; an open page with that tag is brought to the top instead. */
    public void openPage(final int tag, final DialogBuilder.DialogData data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow top = top();
                if (top != null && top.getTag() == tag) {
                    return;
                }
                FloatWindow page = find(mPages, tag);
                if (page == null) {
                    FloatDialog dialog = mCreator.createDialog(tag, data);
                    if (dialog == null) {
                        return;
                    }
                    page = new FloatWindow(tag, dialog, mPages);
                }
                if (top != null) {
                    top.setShown(false);
                }
                if (mPages.remove(page)) {
                    mPages.add(page);
                    page.setShown(true);
                } else {
                    mPages.add(page);
                    page.add(windowManagerFor(page.getDialog().getWindowParams()));
                }
            }
        });
    }

    public void postEvent(int tag, DialogBuilder.DialogData data) {
        openPage(tag, data);
    }

    /** Closes every page, then opens page tag when pages were open (a float session runs). */
    public void dispatchEvent(final int tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean open = !mPages.isEmpty();
                // Bottom first, so no page below is shown again on the way.
                for (FloatWindow page : new ArrayList<>(mPages)) {
                    page.dismiss();
                }
                if (open) {
                    openPage(tag);
                }
            }
        });
    }

    public void handleEvent(int tag) {
        dispatchEvent(tag);
    }

    /** Closes the top page. */
    public void back() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow top = top();
                if (top != null) {
                    top.dismiss();
                }
            }
        });
    }

    /** Closes page tag wherever it is in the stack. */
    public void back(final int tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow page = find(mPages, tag);
                if (page != null) {
                    page.dismiss();
                    mBallAway |= tag == 120001 && !mPages.isEmpty();
                }
            }
        });
    }

    /** The last window of stack closed (back, a blank tap): a ball a page put away shows again. */
    public void onStackEmpty(List<FloatWindow> stack) {
        if (stack == mPages && mBallAway) {
            mBallAway = false;
            openPage(120001);
        }
    }

    public void remove(int tag) {
        back(tag);
    }

    public void closeCurrent() {
        back();
    }

    public void close() {
        back();
    }

    public void finish() {
        back();
    }

    /** Hides page tag without closing it. */
    public void hideWindow(final int tag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow page = find(mPages, tag);
                if (page != null) {
                    page.setShown(false);
                }
            }
        });
    }

    /** Hides every page (while another app is in front for a payment). */
    public void hide() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (FloatWindow page : mPages) {
                    page.setShown(false);
                }
            }
        });
    }

    /** Shows the top page again after hide(). */
    public void show() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow top = top();
                if (top != null) {
                    top.setShown(true);
                }
            }
        });
    }

    /** Shows the window of dialog again and pushes its changed parameters. */
    public void showView(final FloatDialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatWindow window = find(mPages, dialog);
                if (window == null) {
                    window = find(ActionTracker.getInstance().windows(), dialog);
                }
                if (window != null) {
                    window.setShown(true);
                    window.update();
                }
            }
        });
    }

    public void updateView(FloatDialog dialog) {
        showView(dialog);
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /** Passes a configuration change on to every page and dialog. */
    public void onConfigurationChanged(final Configuration newConfig) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateScreenSize();
                List<FloatWindow> windows = new ArrayList<>(mPages);
                windows.addAll(ActionTracker.getInstance().windows());
                for (FloatWindow window : windows) {
                    window.getDialog().onFloatConfigurationChanged(newConfig);
                    window.update();
                }
            }
        });
    }

    /** The window manager for a new window; sets the window type and token to match the mode. */
    WindowManager windowManagerFor(WindowManager.LayoutParams params) {
        Activity activity = mMode == Mode.LOCAL ? AppContext.getCurrentActivity() : null;
        if (activity != null && activity.getWindow().getDecorView().getWindowToken() != null) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.token = activity.getWindow().getDecorView().getWindowToken();
            return activity.getWindowManager();
        }
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private void updateScreenSize() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private FloatWindow top() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    static FloatWindow find(List<FloatWindow> windows, int tag) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).getTag() == tag) {
                return windows.get(i);
            }
        }
        return null;
    }

    private static FloatWindow find(List<FloatWindow> windows, FloatDialog dialog) {
        for (FloatWindow window : windows) {
            if (window.getDialog() == dialog) {
                return window;
            }
        }
        return null;
    }
}
