package com.alnoVo.util;

/**
 * Receives the numbered events of com.alnoVo.service.EventManager.
 */
public interface OnEventListener {

    void onEvent(int eventType, Object... args);
}
