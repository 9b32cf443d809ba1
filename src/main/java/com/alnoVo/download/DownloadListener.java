package com.alnoVo.download;

import com.alnoVo.request2.DownloadTask;

/**
 * A view following one download, found by its tag; DownloadCenter tells it of each change.
 */
public interface DownloadListener {
    String getDownloadTag();

    void onDownloadStateChanged(DownloadTask task);

    /** The task is gone (finished or removed): show the idle state again. */
    void onRefresh();
}
