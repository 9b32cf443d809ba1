package com.alnoVo.launch;

/**
 * Result of VirtualAppManager.startAppAsync.
 */
public interface StartCallback {
    void onSuccess();

    void onFailure();
}
