/*
 * Contract a PullListView subclass supplies: paging flags, offset-based data requests answered
 * through a callback, and row holder creation.
 */
package com.alnoVo.common.widget.list;

import android.view.ViewGroup;

import com.alnoVo.protocol3.RequestCallback;

public interface ListDataSource {
    boolean hasMore();

    boolean isRefreshable();

    /**
     * A false return means nothing was sent, and PullListView then reports it as no network.
     */
    boolean requestData(int offset, RequestCallback requestCallback);

    ListItemHolder createViewHolder(ViewGroup parent, int viewType);
}
