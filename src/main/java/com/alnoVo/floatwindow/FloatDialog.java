package com.alnoVo.floatwindow;

import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

/**
 * Root type of what the float hosts (ActivityStack pages, ActionTracker dialogs) show by tag.
 * BaseFloatView, BaseFloatWindow and BaseDialog implement it. Only the host calls the onFloat*
 * methods; each base turns them into its own hooks (onAttach/onShow/onHide/onDetach ...).
 */
public interface FloatDialog {

    /** Records the tag the dialog was created for. */
    void setFloatViewTag(int tag);

    /** The view the host adds to its window. */
    View getWindowView();

    /** The window parameters; built on first use. */
    WindowManager.LayoutParams getWindowParams();

    /** The window was added; window.dismiss() closes it again. */
    void onFloatAttached(FloatWindow window);

    /** The window became visible. */
    void onFloatShown();

    /** The window was hidden (another page covers it, or the host hid it). */
    void onFloatHidden();

    /** The window was removed. */
    void onFloatDetached();

    /** The screen configuration changed (size, orientation). */
    void onFloatConfigurationChanged(Configuration newConfig);
}
