package com.alnoVo.pulllist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yxxinglin.xzid499447.R;

/**
 * The pull-to-refresh header of PullRefreshListView: the list stretches it while the user pulls,
 * and it shows a spinner while refreshing. States: 0 normal, 1 release to refresh, 2 refreshing.
 */
public class ListHeaderView extends LinearLayout {

    private LinearLayout container;
    private ProgressBar progressBar;

    public ListHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The header starts collapsed; its content keeps its own height.
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.head_contentLayout);
        container.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, PullRefreshListView.FOOTER_HEIGHT));

        TextView timeText = new TextView(context);
        timeText.setId(R.id.head_timeTextView);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(timeText, timeParams);

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        content.addView(progressBar, progressParams);
        progressBar.setVisibility(View.GONE);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }
}
