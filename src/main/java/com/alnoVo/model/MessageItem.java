package com.alnoVo.model;

import android.view.View;

/**
 * Title row of a feed module, with an optional "more" button.
 */
public class MessageItem {

    private String mTitle;
    private boolean mShowMore;
    private View.OnClickListener mMoreClickListener;

    public MessageItem setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public MessageItem setShowMore(boolean showMore) {
        mShowMore = showMore;
        return this;
    }

    public MessageItem setVisible(boolean visible) {
        return setShowMore(visible);
    }

    public boolean hasMore() {
        return mShowMore;
    }

    public MessageItem setOnMoreClick(View.OnClickListener listener) {
        mMoreClickListener = listener;
        return this;
    }

    public View.OnClickListener getMoreClickListener() {
        return mMoreClickListener;
    }
}
