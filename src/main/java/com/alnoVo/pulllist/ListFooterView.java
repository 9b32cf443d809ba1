/*
 * Footer row for PullRefreshListView that shows one of five load-more states, with its content
 * height and bottom margin driven by the list while the user drags past the end. setState first
 * sets all three child views to gone, then shows the one matching the state and notifies
 * stateObserver. The height and margin helpers resize footerContent through its LinearLayout
 * parameters.
 */
package com.alnoVo.pulllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid499447.R;

import java.util.Observer;

public class ListFooterView extends LinearLayout {

    private Context context;

    private View footerContent;

    private View loadingView;

    private TextView hintText;

    private View noNetView;

    /**
     * State codes for setState; any value other than 0, 1, 2 and 4 is shown as the no-more hint.
     */
    public static final int STATE_NORMAL = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_LOADING = 2;

    public static final int STATE_NOMORE = 3;

    public static final int STATE_NONET = 4;

    private int state;

    /**
     * Optional observer, called after each setState with a null Observable and the new state as
     * the argument.
     */
    public Observer stateObserver;

    public ListFooterView(Context context) {
        super(context);
        initView(context);
    }

    public void showNoNet() {
        setState(STATE_NONET);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        loadingView.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);

        // The content is first restored to FOOTER_HEIGHT; NORMAL, READY and no-more then collapse
        // it to zero again, so only LOADING and NONET keep the full height.
        showFooter();
        if (state == STATE_READY) {
            hideFooter();
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_ready);

        } else if (state == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);

        } else if (state == STATE_NORMAL) {
            hideFooter();
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_normal);

        } else if (state == STATE_NONET) {
            noNetView.setVisibility(View.VISIBLE);
        } else {
            hideFooter();
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_footer_hint_no_more);
        }

        if (stateObserver != null) {
            stateObserver.update(null, state);
        }
    }

    public void setBottomMargin(int height) {
        // Negative margins are ignored and the old value stays, so a drag that would push the
        // margin below zero leaves it unchanged.
        if (height < 0)
            return;
        // The cast requires footerContent's parent to be a LinearLayout, since LayoutParams here
        // is LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = height;
        footerContent.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        return lp.bottomMargin;
    }

    public void hideFooter() {
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        lp.height = 0;
        footerContent.setLayoutParams(lp);
    }

    public void showFooter() {
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        lp.height = PullRefreshListView.FOOTER_HEIGHT;
        footerContent.setLayoutParams(lp);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the row's params are set explicitly after addView to fill
        // the width and wrap its height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.item_load_foot, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footerContent = moreView.findViewById(R.id.xlistview_footer_content);
        loadingView = moreView.findViewById(R.id.xlistview_footer_loading);
        hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        noNetView = moreView.findViewById(R.id.xlistview_footer_no_net);
    }

    public void setVisibleHeight(int height) {
        // Unlike setBottomMargin, negative heights are clamped to 0 rather than ignored.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.height = height;
        footerContent.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Falls back to the measured height only when footerContent has no layout params yet.
        return footerContent.getLayoutParams() != null ? footerContent.getLayoutParams().height : footerContent.getHeight();
    }

}
