package com.alnoVo.listbase;

/**
 * Told by a pull-to-refresh list when the user pulls down or reaches the end.
 */
public interface PullListListener {

    void onRefresh();

    void onLoadMore();
}
