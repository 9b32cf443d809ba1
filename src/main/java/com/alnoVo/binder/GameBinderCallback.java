package com.alnoVo.binder;

/**
 * Outcome of a GameBinderCheck.
 */
public interface GameBinderCallback {
    void onError(String msg);

    void onMatched();

    void onTimeout();

    void onRetry();

    void onMismatch();
}
