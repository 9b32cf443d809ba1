package com.alnoVo.download.callback;

/**
 * Lifecycle hooks for a download: start, progress reports and finish.
 */
public interface DownloadCallback {

    public void onStart();

    public void onFinish();

    public void onProgress(int progress);
}
