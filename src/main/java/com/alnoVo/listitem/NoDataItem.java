package com.alnoVo.listitem;

import android.view.View;

/**
 * The empty or error row of the float window lists. Load states: 1 loading, 2 empty, 3 has data,
 * 4 failed (retry offered); other states show the title and, if set, the button.
 */
public class NoDataItem {
    private String mTitle;
    private int mLoadState = 2;
    private boolean mShowButton;
    private String mButtonText;
    private View.OnClickListener mButtonClickListener;
    private View.OnClickListener mRetryClickListener;

    public NoDataItem setTitle(String title) {
        mTitle = title;
        return this;
    }

    public NoDataItem setMessage(String message) {
        return setTitle(message);
    }

    public NoDataItem setLoadState(int state) {
        mLoadState = state;
        return this;
    }

    public NoDataItem setState(int state) {
        return setLoadState(state);
    }

    public NoDataItem setShowButton(boolean show) {
        mShowButton = show;
        return this;
    }

    public NoDataItem setButtonText(String text) {
        mButtonText = text;
        return this;
    }

    public NoDataItem setButtonClickListener(View.OnClickListener listener) {
        mButtonClickListener = listener;
        return this;
    }

    public NoDataItem setRetryClickListener(View.OnClickListener listener) {
        mRetryClickListener = listener;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public boolean isShowButton() {
        return mShowButton;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public View.OnClickListener getButtonClickListener() {
        return mButtonClickListener;
    }

    public View.OnClickListener getRetryClickListener() {
        return mRetryClickListener;
    }
}
