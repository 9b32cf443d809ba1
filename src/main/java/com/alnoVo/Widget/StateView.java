package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoVo.callback.ViewClickListener;
import com.yxxinglin.xzid499447.R;

/**
 * Covers a page while it loads, is empty or failed. A tap on the error text asks the listener to
 * retry, a tap on the empty text tells it the empty page was tapped, and a tap on a message
 * clicks this view.
 */
public class StateView extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_MESSAGE = 4;

    private ProgressBar mLoadingView;
    private TextView mTextView;
    private int mState = STATE_CONTENT;
    private int mEmptyTextRes;
    private ViewClickListener mListener;

    public StateView(Context context) {
        super(context);
        init(context);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == STATE_MESSAGE) {
                    // A message page answers through the view's own click listener.
                    performClick();
                } else if (mListener == null) {
                    return;
                } else if (mState == STATE_ERROR) {
                    mListener.onRetry();
                } else if (mState == STATE_EMPTY) {
                    mListener.onEmptyClick();
                }
            }
        });
        show(STATE_CONTENT, 0);
    }

    public void setOnViewClickListener(ViewClickListener listener) {
        mListener = listener;
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    public void showLoading() {
        show(STATE_LOADING, 0);
    }

    /**
     * Hides the loading state only; any other state stays.
     */
    public void hideLoading() {
        if (mState == STATE_LOADING) {
            show(STATE_CONTENT, 0);
        }
    }

    public void showEmpty() {
        show(STATE_EMPTY, mEmptyTextRes);
    }

    public void showEmpty(int textRes) {
        mEmptyTextRes = textRes;
        show(STATE_EMPTY, textRes);
    }

    public void showError() {
        show(STATE_ERROR, R.string.net_error);
    }

    public void showNoNetwork() {
        showError();
    }

    public void showNetError() {
        showError();
    }

    public void showMessage(int textRes) {
        show(STATE_MESSAGE, textRes);
    }

    public void showContent() {
        show(STATE_CONTENT, 0);
    }

    public void hide() {
        showContent();
    }

    private void show(int state, int textRes) {
        mState = state;
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
        mLoadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        boolean hasText = state != STATE_CONTENT && state != STATE_LOADING;
        mTextView.setVisibility(hasText ? VISIBLE : GONE);
        if (hasText) {
            if (textRes != 0) {
                mTextView.setText(textRes);
            } else {
                mTextView.setText("");
            }
        }
    }
}
