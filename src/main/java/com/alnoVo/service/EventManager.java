package com.alnoVo.service;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.alnoVo.util.OnEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The float windows' own event bus: listeners register for numbered events
 * (1010 JS callback text, 1101 to 1107 loading and pay events) and are called on the main thread.
 */
public class EventManager {
    private static EventManager sInstance;

    private final SparseArray<List<OnEventListener>> mListeners = new SparseArray<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventManager();
        }
        return sInstance;
    }

    public synchronized void addListener(int eventId, OnEventListener listener) {
        if (listener == null) {
            return;
        }
        List<OnEventListener> list = mListeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(eventId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int eventId, OnEventListener listener) {
        List<OnEventListener> list = mListeners.get(eventId);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                mListeners.remove(eventId);
            }
        }
    }

    public void post(final int eventId, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(eventId, args);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(eventId, args);
                }
            });
        }
    }

    public void sendEvent(int eventId, Object... args) {
        post(eventId, args);
    }

    private void dispatch(int eventId, Object... args) {
        List<OnEventListener> copy;
        synchronized (this) {
            List<OnEventListener> list = mListeners.get(eventId);
            if (list == null) {
                return;
            }
            // A listener may unregister itself while it is called.
            copy = new ArrayList<>(list);
        }
        for (OnEventListener listener : copy) {
            listener.onEvent(eventId, args);
        }
    }
}
