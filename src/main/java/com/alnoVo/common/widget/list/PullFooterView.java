/*
 * Footer view for the pull list's load-more area, where each show method sets the tip text,
 * progress spinner, clickability and visibility together for one state. The overridden
 * setVisibility ties the inflated root's height to visibility, so VISIBLE reserves 50 dp and GONE
 * collapses it to zero, while INVISIBLE leaves the height as it was. The root is stretched to the
 * full screen width at construction, and the text always comes from string resources.
 */
package com.alnoVo.common.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoVo.util.ScreenUtils;
import com.yxxinglin.xzid499447.R;

public class PullFooterView extends FrameLayout {
    private TextView tipsText;
    private View progressBar;
    private View rootView;

    public PullFooterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Uses the object's hash code as the view id, so the id differs between instances and
        // between runs.
        setId(this.hashCode());
        LayoutInflater.from(context).inflate(R.layout.xx_widget_pull_view_footer, this);
        tipsText = (TextView) findViewById(R.id.gp_game_footer_tv_des);
        progressBar = findViewById(R.id.gp_game_footer_progress);
        tipsText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        rootView = findViewById(R.id.gp_game_footer_root);
        // Fixes the root width to the screen width in pixels rather than leaving it to the
        // parent's measure.
        rootView.getLayoutParams().width = ScreenUtils.getScreenWidth();
        setClickable(false);
    }

    public void reset() {

    }

    public void showNoMore() {
        tipsText.setText(tipsText.getResources().getString(
                R.string.xx_footer_no_more));
        tipsText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        setClickable(false);
        setVisibility(GONE);
        requestLayout();
    }

    public void showLoadingMore() {

        tipsText.setText(tipsText.getResources().getString(
                R.string.xx_footer_loading_more));
        progressBar.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        setClickable(false);
        setVisibility(VISIBLE);
    }

    public void hideFooter() {
        tipsText.setText(tipsText.getResources().getString(
                R.string.xx_footer_no_more));
        tipsText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        setClickable(false);
        setVisibility(GONE);
    }

    /**
     * Keeps the footer's 50 dp of space but shows neither the text nor the spinner.
     */
    public void showNoMoreHidden() {
        tipsText.setText(tipsText.getResources().getString(
                R.string.xx_footer_no_more));
        tipsText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        setClickable(false);
        setVisibility(VISIBLE);
    }

    /**
     * 显示没网络的布局
     */
    public void showNoNet() {
        tipsText.setText(progressBar.getResources().getString(
                R.string.xx_footer_no_net));
        tipsText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        // This is the only state that leaves the footer clickable.
        setClickable(true);
        setVisibility(VISIBLE);
    }

    public void setBgColor(int color) {
        findViewById(R.id.gp_game_footer_root).setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // 50 dp is converted to pixels by screen density, e.g. 50 × 3.0 gives 150 px.
            int stubHeight = 50;
            rootView.getLayoutParams().height = (int) (stubHeight * ScreenUtils.getDensity());
            rootView.requestLayout();
        } else if (visibility == View.GONE) {
            int stubHeight = 0;
            rootView.getLayoutParams().height = (int) (stubHeight * ScreenUtils.getDensity());
            rootView.requestLayout();

        }
    }

    /**
     * Ends in the same state as showLoadingMore.
     */
    public void showLoadingIndicator() {
        tipsText.setText(tipsText.getResources().getString(R.string.xx_footer_loading_more));
        progressBar.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        setClickable(false);
        setVisibility(VISIBLE);
    }
}
