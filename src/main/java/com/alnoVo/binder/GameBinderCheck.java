package com.alnoVo.binder;

import android.os.IBinder;

import com.alnoVo.log.Logger;

import java.lang.reflect.Method;

/**
 * Checks that the game process (pid) is up and that the injected plugin has published its binder
 * service under serviceName. The check starts when the callback is set and polls until it
 * matches, gives up or is finished.
 */
public class GameBinderCheck {

    private static final String TAG = "GameBinderCheck";
    private static final int MAX_TRIES = 5;
    private static final long RETRY_DELAY_MS = 1000;

    private final int mPid;
    private final String mServiceName;
    private GameBinderCallback mCallback;
    private volatile boolean mFinished;

    public GameBinderCheck(int pid, String serviceName) {
        mPid = pid;
        mServiceName = serviceName;
    }

    public void setCallback(GameBinderCallback callback) {
        mCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }).start();
    }

    public void finish() {
        mFinished = true;
    }

    private void check() {
        if (mPid <= 0) {
            // No process of the game: it was not started from here.
            mCallback.onMismatch();
            return;
        }
        for (int i = 0; i < MAX_TRIES && !mFinished; i++) {
            if (i > 0) {
                mCallback.onRetry();
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
            IBinder binder;
            try {
                binder = findService(mServiceName);
            } catch (Exception e) {
                Logger.error(TAG, e);
                mCallback.onError(String.valueOf(e.getMessage()));
                return;
            }
            if (binder != null && binder.isBinderAlive()) {
                mCallback.onMatched();
                return;
            }
        }
        if (!mFinished) {
            mCallback.onTimeout();
        }
    }

    /**
     * android.os.ServiceManager is hidden from apps, so it is reached by reflection.
     */
    private static IBinder findService(String name) throws Exception {
        Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
        return (IBinder) getService.invoke(null, name);
    }
}
