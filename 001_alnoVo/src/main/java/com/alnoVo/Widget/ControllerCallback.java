package com.alnoVo.widget;

import com.alnoVo.controller.Controller;
import com.alnoVo.ui.AppRecyclerView;

/**
 * Listener for configuration, enabled-state and state changes, plus a loading toggle.
 */
public interface ControllerCallback {
    void onConfigChanged(AppRecyclerView appRecyclerView);

    void onEnabledChanged(boolean enabled);

    void onStateChanged(Controller.State state);

    boolean isActive();

    void setLoading(boolean loading);
}
