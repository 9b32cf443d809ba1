package com.alnoVo.download;

/**
 * Hears that the list of available updates changed.
 */
public interface UpdateListener {

    enum UpdateType {
        UT_GAME
    }

    void onUpdateTypeChanged(UpdateType type);
}
