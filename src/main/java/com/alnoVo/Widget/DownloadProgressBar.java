/*
 * A progress bar that registers with DownloadCenter once it is given a tag and turns each download
 * state change into a bar value and a visibility. The state codes select either a percentage (max
 * 100), a full bar (max 1), or hiding the bar. It applies whatever task is passed to it without
 * comparing the tag itself; the tag is only exposed through getDownloadTag. It unregisters when
 * detached from its window.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadListener;
import com.alnoVo.request2.DownloadTask;

public class DownloadProgressBar extends ProgressBar implements DownloadListener {

    private String downloadTag;

    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadProgressBar(Context context) {
        super(context);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDownloadStateChanged(DownloadTask task) {
        // The bar is made visible first; the hiding states then set it back to GONE.
        setVisibility(View.VISIBLE);
        switch (task.state) {
            case 100:
                setMax(100);
                // The 1f factor forces float division, so a partial download does not round to
                // zero. For example, 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25.
                setProgress((int) ((task.totalBytes * 1f / task.expectedLength) * 100));
                break;
            case 101:
                // A max of 1 with progress 1 draws the bar as complete.
                setMax(1);
                setProgress(1);
                break;
            case 102:
                setMax(1);
                setProgress(1);
                setVisibility(View.GONE);
                break;
            case 103:
                setMax(100);
                setProgress((int) ((task.totalBytes * 1f / task.expectedLength) * 100));
                break;
            case 106:
                setVisibility(View.GONE);
                break;
            case 107:
                setMax(100);
                setProgress((int) ((task.totalBytes * 1f / task.expectedLength) * 100));
                break;
            case 108:
                // The bar is hidden, but its percentage is still updated, so it is correct if it
                // is shown again.
                setVisibility(View.GONE);
                setMax(100);
                setProgress((int) ((task.totalBytes * 1f / task.expectedLength) * 100));
                break;
            case 110:
                setMax(1);
                setProgress(1);
                break;
            default:
                break;
        }
    }

    @Override
    public String getDownloadTag() {
        return downloadTag;
    }

    /**
     * Registration happens only here, so a bar that is never given a tag never receives updates.
     * Each call registers it with the center again.
     */
    public void setDownloadTag(String downloadTag) {
        this.downloadTag = downloadTag;
        DownloadCenter.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach, so the center stops calling a view that has
        // left the window.
        DownloadCenter.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
}
