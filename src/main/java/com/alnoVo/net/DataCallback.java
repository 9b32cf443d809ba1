package com.alnoVo.net;

/**
 * Byte callback of HttpClient.post/postRaw: the reply body, or null when the request failed
 * (no connection, HTTP status other than 200). Called on the main thread.
 */
public interface DataCallback {
    void onResponse(byte[] data);
}
