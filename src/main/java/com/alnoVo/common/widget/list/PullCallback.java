package com.alnoVo.common.widget.list;

import android.view.MotionEvent;

/**
 * Told by PullRefreshLayout that the user pulled to refresh or reached the end of the list. The
 * other hooks report each touch on the layout and the end of a refresh; they do nothing unless
 * overridden.
 */
public interface PullCallback {

    void onRefresh(PullRefreshLayout layout);

    void onLoadMore(PullRefreshLayout layout);

    default void onDragStart(int y) {
    }

    default void onDragEnd(int y) {
    }

    default void onTouch(MotionEvent event, int action, int x, int dx, int dy) {
    }

    default void onPullIdle() {
    }
}
