package com.alnoVo.util;

/**
 * Thread helpers.
 */
public class ThreadUtil {

    /** Sleeps ms milliseconds; an interrupt ends the sleep early and keeps the interrupt flag. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
