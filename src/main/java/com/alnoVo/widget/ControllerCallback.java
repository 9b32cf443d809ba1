/*
 * Listener methods for a recycler view on config change, enabled and Controller.State changes, an
 * active check, and loading state.
 */
package com.alnoVo.widget;

import com.alnoVo.controller.Controller;
import android.support.v7.widget.RecyclerView;

public interface ControllerCallback {
    void onConfigChanged(RecyclerView appRecyclerView);

    void onEnabledChanged(boolean enabled);

    void onStateChanged(Controller.State state);

    boolean isActive();

    void setLoading(boolean loading);
}
