package com.alnoVo.download;

/**
 * Listener types of the plain file download.
 */
public class DownloadListeners {

    public interface ProgressListener {
        void onProgress(int totalSize, int downSize, Object... params);
    }
}
