/*
 * Singleton that keeps a list of StateListener objects and passes each success and root flag pair
 * to all of them in the order they were added. NorootActiveReceiver calls notifyStateChanged on
 * the main thread.
 */
package com.alnoVo.noroot;

import com.alnoVo.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NorootActiveStateCenter {
    /**
     * Duplicates are allowed. A listener added twice is called twice, and one remove call drops
     * only one copy.
     */
    private List listeners;
    public static NorootActiveStateCenter instance;

    /**
     * Holds the class lock for the whole check, so only one instance is ever created.
     */
    public static NorootActiveStateCenter getInstance() {
        synchronized(NorootActiveStateCenter.class) {
            if (instance == null) {
                synchronized(NorootActiveStateCenter.class) {
                    instance = new NorootActiveStateCenter();
                }
            }
            return instance;
        }
    }

    private NorootActiveStateCenter() {
        this.listeners = new ArrayList();
    }

    public void addListener(StateListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        if (listener != null) {
            try {
                this.listeners.remove(listener);
            } catch (Exception e) {
                Logger.error("NorootActiveStateCenter", e);
            }
        }
    }

    /**
     * Listeners must not add or remove listeners from inside onStateChanged, because the list is
     * walked with a live iterator.
     */
    public void notifyStateChanged(boolean suc, boolean isRoot) {
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            StateListener l = (StateListener) iterator.next();
            // addListener accepts null, so null entries are skipped here.
            if (l != null) {
                l.onStateChanged(suc, isRoot);
            }
        }

    }

    public interface StateListener {
        void onStateChanged(boolean success, boolean isRoot);
    }
}
