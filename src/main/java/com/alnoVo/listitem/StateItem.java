package com.alnoVo.listitem;

import android.view.View;

/**
 * A list row standing for a state of the list: 1 loading, 2 a message, 4 no network (tap to
 * retry), 5 a message with an action.
 */
public class StateItem {

    public boolean fillParent;
    public CharSequence firstLine;
    public CharSequence secondLine;

    private int mState;
    private View.OnClickListener mListener;
    private View.OnClickListener mRetryListener;
    private View.OnClickListener mActionListener;

    public int getState() {
        return mState;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public View.OnClickListener getRetryListener() {
        return mRetryListener;
    }

    public View.OnClickListener getActionListener() {
        return mActionListener;
    }
}
