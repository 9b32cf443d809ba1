package com.alnoVo.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter of the paged list pages: the first page replaces the items, later pages are
 * appended.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract void setData(List items, Object... params);

    public abstract void appendData(List items, Object... params);

    /**
     * Redraws the rows from the items the adapter holds.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
