package com.alnoVo.datachange;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners, on the main thread, that the user logged in (1), logged out (2)
 * or changed the user info (3).
 */
public class DataChangeNotifier {

    private static final DataChangeNotifier sInstance = new DataChangeNotifier();

    private final List<DataChangeListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static DataChangeNotifier getInstance() {
        return sInstance;
    }

    public void addListener(DataChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(DataChangeListener listener) {
        mListeners.remove(listener);
    }

    public void notifyChange(final int type) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyChange(type);
                }
            });
            return;
        }
        for (DataChangeListener listener : mListeners) {
            listener.onDataChanged(type);
        }
    }
}
