package com.alnoVo.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yxxinglin.xzid499447.R;

/**
 * Covers a page while it loads, or tells that it has no data, no network or that the request
 * failed. A tap on one of those three pages reports it as a click state; every change of state
 * reports STATE_CHANGE.
 */
public class StateLayout extends FrameLayout {

    public enum ClickState {
        CLICK_LOADING,
        CLICK_NO_DATA,
        CLICK_NO_NET,
        CLICK_REQUEST_FAILED,
        CLICK_MESSAGE,
        /** Nothing shown: the page's content is visible. */
        STATE_HIDE,
        /** Reported after every change of state; getState() tells the new one. */
        STATE_CHANGE
    }

    public interface StateChangeListener {
        void onStateChanged(ClickState state);
    }

    private ProgressBar mLoadingView;
    private TextView mTextView;
    private View mNoDataView;
    private int mNoDataWording;
    private ClickState mState = ClickState.STATE_HIDE;
    private StateChangeListener mListener;

    public StateLayout(Context context) {
        super(context);
        init(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        int padding = (int) (context.getResources().getDisplayMetrics().density * 40);
        mTextView.setPadding(0, padding, 0, padding);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && (mState == ClickState.CLICK_NO_DATA || mState == ClickState.CLICK_NO_NET
                        || mState == ClickState.CLICK_REQUEST_FAILED)) {
                    mListener.onStateChanged(mState);
                }
            }
        };
        mTextView.setOnClickListener(click);
        show(ClickState.STATE_HIDE, null);
    }

    public void setStateChangeListener(StateChangeListener listener) {
        mListener = listener;
    }

    public ClickState getState() {
        return mState;
    }

    public void showLoading() {
        show(ClickState.CLICK_LOADING, null);
    }

    public void showNoData() {
        if (mNoDataView != null) {
            show(ClickState.CLICK_NO_DATA, null);
            return;
        }
        show(ClickState.CLICK_NO_DATA, mNoDataWording != 0 ? getResources().getString(mNoDataWording) : "暂无数据");
    }

    public void showNoNetwork() {
        show(ClickState.CLICK_NO_NET, getResources().getString(R.string.net_error));
    }

    public void showRequestFailed() {
        show(ClickState.CLICK_REQUEST_FAILED, getResources().getString(R.string.text_request_fail));
    }

    public void showMessage(int resId) {
        show(ClickState.CLICK_MESSAGE, getResources().getString(resId));
    }

    public void hideState() {
        show(ClickState.STATE_HIDE, null);
    }

    public void setNoDataWording(int resId) {
        mNoDataWording = resId;
    }

    /** A view shown instead of the no-data text; a tap on it retries like the text does. */
    public void setNoDataView(View view) {
        if (mNoDataView != null) {
            removeView(mNoDataView);
        }
        mNoDataView = view;
        if (view != null) {
            if (view.getParent() == null) {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mState == ClickState.CLICK_NO_DATA) {
                        mListener.onStateChanged(mState);
                    }
                }
            });
            view.setVisibility(mState == ClickState.CLICK_NO_DATA ? VISIBLE : GONE);
        }
    }

    private void show(ClickState state, String text) {
        boolean changed = mState != state;
        mState = state;
        setVisibility(state == ClickState.STATE_HIDE ? GONE : VISIBLE);
        mLoadingView.setVisibility(state == ClickState.CLICK_LOADING ? VISIBLE : GONE);
        boolean noDataView = state == ClickState.CLICK_NO_DATA && mNoDataView != null;
        if (mNoDataView != null) {
            mNoDataView.setVisibility(noDataView ? VISIBLE : GONE);
        }
        if (text != null && !noDataView) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
        if (changed && mListener != null) {
            mListener.onStateChanged(ClickState.STATE_CHANGE);
        }
    }
}
