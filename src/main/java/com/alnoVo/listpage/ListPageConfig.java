package com.alnoVo.listpage;

/**
 * The layout and resource ids a list page hands to BaseListFragment.
 */
public class ListPageConfig {

    private int mLayoutRes;
    private int mListViewId;
    private int mStateViewId;
    private int mNoMoreTextRes;
    private int mErrorTextRes;

    public void setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    public void setListViewId(int listViewId) {
        mListViewId = listViewId;
    }

    public int getListViewId() {
        return mListViewId;
    }

    public void setStateViewId(int stateViewId) {
        mStateViewId = stateViewId;
    }

    public int getStateViewId() {
        return mStateViewId;
    }

    public void setNoMoreTextRes(int noMoreTextRes) {
        mNoMoreTextRes = noMoreTextRes;
    }

    public int getNoMoreTextRes() {
        return mNoMoreTextRes;
    }

    public void setErrorTextRes(int errorTextRes) {
        mErrorTextRes = errorTextRes;
    }

    public int getErrorTextRes() {
        return mErrorTextRes;
    }
}
