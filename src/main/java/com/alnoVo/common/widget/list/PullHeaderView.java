/*
 * Pull-to-refresh header that implements the cube-views PtrUIHandler callbacks, switching between
 * an arrow, a progress spinner and three hint strings while the user drags and the list refreshes.
 * Position changes flip the arrow once the pull passes 70 percent and restore the normal hint when
 * it returns to zero, and refresh begin swaps the arrow for the spinner. lastRefreshTime is set at
 * construction and on each completed refresh, and getRefreshTime turns the elapsed time into the
 * label that is refreshed when a pull is being prepared.
 */
package com.alnoVo.common.widget.list;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.log.Logger;
import com.yxxinglin.xzid499447.R;

public class PullHeaderView extends FrameLayout implements in.srain.cube.views.ptr.PtrUIHandler {
    /**
     * Wall-clock millis of the last completed refresh; getRefreshTime compares it with now to
     * choose between the short label and a full timestamp.
     */
    private long lastRefreshTime;

    private Animation flipUpAnim;
    private Animation flipDownAnim;

    private final int flipAngle = 180;
    private boolean flipped = false;

    private ProgressBar progressBar;
    private TextView tipsText;
    private TextView timeText;
    private ImageView arrowImage;

    public PullHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {

        LayoutInflater.from(context).inflate(R.layout.xx_widget_pull_header,
                this);
        progressBar = (ProgressBar) findViewById(R.id.xx_widget_pull_view_head_progress_view_head_progressbar);

        tipsText = (TextView) findViewById(R.id.xx_widget_pull_view_head_tips_tv);
        timeText = (TextView) findViewById(R.id.xx_widget_pull_view_head_tv_time);
        arrowImage = (ImageView) findViewById(R.id.xx_widget_pull_view_head_progress_view);

        lastRefreshTime = System.currentTimeMillis();

        // Rotates about the view centre from 0 to -180 degrees over 180 ms, and fill-after keeps
        // the arrow in that turned pose once it ends.
        flipUpAnim = new RotateAnimation(0, -flipAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnim.setDuration(180);
        flipUpAnim.setFillAfter(true);

        flipDownAnim = new RotateAnimation(-flipAngle, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnim.setDuration(180);
        flipDownAnim.setFillAfter(true);

        // Runs right after lastRefreshTime is set, so the first label is always the short one.
        timeText.setText(getRefreshTime());
    }

    @Override
    public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        Logger.debug("GPPullHeader", "onUIReset");
    }

    @Override
    public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        Logger.debug("GPPullHeader", "onUIRefreshPrepare");
        timeText.setText(getRefreshTime());
    }

    @Override
    public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        Logger.debug("GPPullHeader", "onUIRefreshBegin");
        // Removes the kept rotation before the arrow is hidden in favour of the spinner.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tipsText.setText(R.string.xlistview_header_hint_loading);
    }

    @Override
    public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        Logger.debug("GPPullHeader", "onUIRefreshComplete");
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout frame, boolean isUnderTouch, byte status,
                  in.srain.cube.views.ptr.indicator.PtrIndicator indicator) {
        // flipped makes the flip-up run once per pull. It is cleared only when getCurrentPercent() returns exactly
        // 0.
        if (indicator.getCurrentPercent() > 0.7 && !flipped) {
            flipped = true;
            Logger.debug("GPPullHeader", "onPrepared!!!!!!");
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            arrowImage.startAnimation(flipUpAnim);
            tipsText.setText(R.string.xlistview_header_hint_ready);
        } else if (indicator.getCurrentPercent() == 0) {
            flipped = false;
            Logger.debug("GPPullHeader", "onReset");
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            tipsText.setText(R.string.xlistview_header_hint_normal);
        }
    }

    public String getRefreshTime() {
        String timeString = "";
        long currentTime = System.currentTimeMillis();

        // A last refresh older than 20 seconds gets a full date and time, and anything newer gets
        // the fixed short label.
        if (currentTime - lastRefreshTime > 20 * 1000) {
            Time now = new Time();
            now.setToNow();
            // Time.month is zero-based, hence the +1; fields are joined without zero padding, e.g.
            // 2:05:09 prints as 2:5:9.
            int year = now.year;
            int month = now.month + 1;
            int day = now.monthDay;
            int hour = now.hour;
            int minute = now.minute;
            int second = now.second;
            // Hours 13 to 23 print with the afternoon label and hour minus 12, e.g. 15 becomes
            // afternoon 3; hours 0 to 12 use the morning label unchanged, so noon shows as morning
            // 12.
            if (hour > 12) {
                timeString = (year + "-" + month + "-" + day + " "
                        + getContext().getResources().getString(R.string.afternoon)
                        + (hour - 12) + ":" + minute + ":" + second);
            } else {
                timeString = (year + "-" + month + "-" + day + " "
                        + getContext().getResources().getString(R.string.morning) + hour + ":"
                        + minute + ":" + second);
            }
        } else {
            timeString = "刚刚";
        }
        // The chosen text fills the placeholder of the format resource.
        final String format = getContext().getResources().getString(
                R.string.item_refresh_head_refreshed_format);
        return String.format(format, timeString);
    }

}
