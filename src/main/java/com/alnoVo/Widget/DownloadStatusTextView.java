/*
 * A text label that registers with DownloadCenter once it is given a tag and shows the status of
 * the task whose file name equals that tag. Each state code selects either a speed readout or a
 * fixed string resource, and some codes also hide the label. Tasks for other files are ignored. It
 * unregisters when detached from its window.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadListener;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.util.SizeFormatter;
import com.yxxinglin.xzid499447.R;

public class DownloadStatusTextView extends TextView implements DownloadListener {

    private String downloadTag;

    public DownloadStatusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadStatusTextView(Context context) {
        super(context);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDownloadStateChanged(DownloadTask task) {
        // A null tag never matches, because equals(null) returns false; an untagged label
        // therefore stays unchanged.
        if (task.getFileName().equals(downloadTag)) {
            setVisibility(View.VISIBLE);
            switch (task.state) {
                case 100:
                    // While downloading, the text is the formatted current speed rather than a
                    // percentage.
                    setText(SizeFormatter.formatSize(task.getDownloadSpeed()));
                    break;
                case 101:
                    setText(R.string.install_finish);
                    break;
                case 102:
                    setVisibility(View.GONE);
                    // The text is set even though the label is hidden, so it already reads
                    // correctly if something shows the label again.
                    setText(R.string.install_click);
                    break;
                case 103:
                    setText(R.string.download_stop);
                    break;
                case 106:
                    setText(R.string.download_installing);
                    setVisibility(View.GONE);
                    break;
                case 107:
                    setText(R.string.download_wait);
                    break;
                case 108:
                    setVisibility(View.GONE);
                    break;
                case 110:
                    setText(R.string.download_upziping);
                    setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getDownloadTag() {
        return downloadTag;
    }

    public void setDownloadTag(String downloadTag) {
        // Registration happens only here; the label receives no updates until it has a tag.
        this.downloadTag = downloadTag;
        DownloadCenter.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener so the detached view is no longer called by the center.
        DownloadCenter.getInstance().removeListener(this);
    }
}
