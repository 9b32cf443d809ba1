package com.alnoVo.download.callback;

/**
 * Lifecycle hooks for a download: start, progress reports and finish.
 */
public interface DownloadCallback {

    // named apart from Activity.onStart, which the implementing activity also has
    public void notifyDownloadList();

    public void onFinish();

    public void onProgress(int progress);
}
