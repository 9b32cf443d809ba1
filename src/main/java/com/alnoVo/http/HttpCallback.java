package com.alnoVo.http;

/**
 * Callback of HttpClient's instance API. Called on the request's worker thread.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(HttpResponse response);

    public abstract void onFailure(HttpResponse response);

    /** Reply bytes read so far out of the total (-1 when the server gives no length). */
    public void onProgress(int total, int current) {
    }
}
