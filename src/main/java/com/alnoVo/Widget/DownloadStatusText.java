/*
 * Shows a secondary status line for a download: megabytes done out of total, a date, or an unzip
 * message, driven by task states that DownloadCenter reports once setDownloadTag registers the
 * view. Three optional views, given through the setters, are toggled alongside it. The version and
 * new-size texts are hidden while a task state shows and restored in state 108. The delete button
 * shows except in states 106 and 110. Detaching ends the registration.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadListener;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.util.DateFormatter;
import com.yxxinglin.xzid499447.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DownloadStatusText extends TextView implements DownloadListener {

    private String downloadTag;
    private TextView versionText;
    private TextView newVersionSize;
    private ImageView deleteButton;

    public DownloadStatusText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DownloadStatusText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadStatusText(Context context) {
        super(context);
    }

    @Override
    public void onDownloadStateChanged(DownloadTask task) {
        // Each event first shows this view, hides the version views and shows the delete button;
        // the cases below override what differs. States not listed keep the previous text.
        this.setVisibility(View.VISIBLE);
        if (versionText != null)
            versionText.setVisibility(View.GONE);
        if (newVersionSize != null)
            newVersionSize.setVisibility(View.GONE);
        showDeleteButton();
        switch (task.state) {
            case 100:
                showProgress(DownloadStatusText.this, task.totalBytes, task.expectedLength);
                break;
            case 101:
                showProgress(DownloadStatusText.this, task.totalBytes, task.expectedLength);
                break;
            case 102:
                //download complete
                this.setText(DateFormatter.format(PrefsUtil.getLong(task.getFileName()), DateFormatter.DEFAULT_FORMAT));
                break;
            case 103:
                showProgress(DownloadStatusText.this, task.totalBytes, task.expectedLength);
                break;
            case 106:
                hideDeleteButton();

                // Shows today's date in yyyy-MM-dd form, not a stored time.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(calendar.getTime());
                this.setText(time);
                break;
            case 107:
                showProgress(DownloadStatusText.this, task.totalBytes, task.expectedLength);
                break;
            case 108:
                // Hides this view and gives its place back to the version texts.
                this.setVisibility(View.GONE);
                if (versionText != null)
                    versionText.setVisibility(View.VISIBLE);
                if (newVersionSize != null)
                    newVersionSize.setVisibility(View.VISIBLE);
                //version
                break;
            case 110:
                hideDeleteButton();
                this.setText(R.string.download_upziping);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ignored
    }


    /**
     * @return download task tag
     */
    public String getDownloadTag() {
        return this.downloadTag;
    }

    public void setDownloadTag(String downloadTag) {
        // Registration happens only here, not on attach. A view attached again after
        // onDetachedFromWindow gets no events until the tag is set again.
        this.downloadTag = downloadTag;
        DownloadCenter.getInstance().addListener(DownloadStatusText.this);

    }

    @Override
    protected void onDetachedFromWindow() {
        DownloadCenter.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * 显示下载进度 (进度显示格式为"已下载/总大小")
     * @param statusText 用于显示进度的TextView
     * @param currentSize 已下载字节数
     * @param totalSize 总字节数
     */
    private void showProgress(TextView statusText, long currentSize, long totalSize) {
        // Converts bytes to megabytes and truncates, not rounds, to one decimal by keeping one
        // character after the point. Example: 1,600,000 bytes is about 1.5259 MB, which gives 1.5;
        // with 10,485,760 bytes total the label is 1.5M/10.0M.
        String sCurrentSize = String.valueOf(currentSize/(1024f*1024f));
        sCurrentSize = sCurrentSize.substring(0, sCurrentSize.indexOf(".")+2);
        String sTotalSize = String.valueOf(totalSize/(1024f*1024f));
        sTotalSize = sTotalSize.substring(0, sTotalSize.indexOf(".")+2);

        statusText.setText(sCurrentSize + "M" + "/" + sTotalSize + "M");
    }

    public void setVersionText(TextView versionText) {
        this.versionText = versionText;
    }

    public void setNewVersionSize(TextView newVersionSize) {
        this.newVersionSize = newVersionSize;
    }

    public void setDeleteButton(ImageView deleteButton) {
        this.deleteButton = deleteButton;
    }

    private void showDeleteButton() {
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideDeleteButton() {
        if (this.deleteButton != null) {
            this.deleteButton.setVisibility(View.GONE);
        }
    }
}
