/*
 * Base RecyclerView holder for PullListView rows; the adapter first passes layout hints through
 * setParams, which does nothing by default, then calls bindData.
 */
package com.alnoVo.common.widget.list;

import android.view.View;

import android.support.v7.widget.RecyclerView;

public abstract class ListItemHolder extends RecyclerView.ViewHolder {
    protected View itemView;

    public ListItemHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public void setParams(PullListView.ItemParams params) {

    }

    public abstract void bindData(Object... args);
}
