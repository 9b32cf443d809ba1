package com.alnoVo.callback;

/**
 * Result of an asynchronous request: the data on success, the result code and payload on failure,
 * or no answer at all. Every method has an empty default, so a caller overrides only what it
 * handles. onStart, onEmpty and onFinish are hooks around a load.
 */
public interface DataLoadCallback {

    default void onSuccess(int code, Object data) {
    }

    default void onFailure(int code, Object data) {
    }

    default void onNetworkError() {
    }

    default void onStart() {
    }

    default void onEmpty() {
    }

    default void onFinish() {
    }
}
