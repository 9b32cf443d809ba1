package com.alnoVo.page;

/**
 * A page of a floating window that subscribes to events only while the window shows it.
 */
public interface LifecycleView {

    void registerEventBus();

    void unregisterEventBus();
}
