package com.alnoVo.download;

/**
 * A view showing the download count of one package; DownloadCountCenter keeps the views of a
 * package in step.
 */
public interface DownloadCountListener {
    String getPackageName();

    int getDownloadCount();

    void setDownloadCount(int count);
}
