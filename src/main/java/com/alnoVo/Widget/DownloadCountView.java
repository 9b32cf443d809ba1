/*
 * Shows the formatted download count of one game and keeps it current through DownloadCountCenter.
 * The center reads the package name and base count through the listener getters and pushes totals
 * into setDownloadCount. Registration follows attach and detach, and setData registers again once
 * the new game is in place.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnoVo.proto.Protocol;
import com.alnoVo.download.DownloadCountCenter;
import com.alnoVo.download.DownloadCountListener;
import com.alnoVo.log.Logger;
import com.alnoVo.util.StringUtils;

public class DownloadCountView extends TextView implements DownloadCountListener {

    private static final String logTag = DownloadCountView.class.getSimpleName();

    /**
     * May be null; the getters then report a count of 0 and a null package name.
     */
    public Protocol.GameInfo appData;

    public DownloadCountView(Context context) {
        super(context);
    }

    public DownloadCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public DownloadCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.d("TAG", "onAttachedToWindow");
        super.onAttachedToWindow();
        // Registers on every attach, independent of whether setData already registered.
        DownloadCountCenter.getInstance(getContext()).register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadCountCenter.getInstance(getContext()).unregister(this);
        Logger.d(logTag, "onDetachedFromWindow");
    }

    @Override
    public void setDownloadCount(int count) {
        setText(StringUtils.formatCount(count));
    }

    @Override
    public int getDownloadCount() {
        return appData == null ? 0:appData.getSoftData().getDownloadCount();
    }

    @Override
    public String getPackageName() {
        return appData == null ? null : appData.getPackageName();
    }

    public void setData(Protocol.GameInfo appData) {
        // Unregisters only when a game was set before, then registers again after the field
        // changes, so the getters already return the new package and count when the center reads
        // them.
        if (this.appData != null) { //最开始时, 没有onDetach 没有反注册
            DownloadCountCenter.getInstance(getContext()).unregister(this);
        }
        this.appData = appData;
        Logger.d(logTag, "setData");
        DownloadCountCenter.getInstance(getContext()).register(this);
    }
}
