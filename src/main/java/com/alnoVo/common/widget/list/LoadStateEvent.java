package com.alnoVo.common.widget.list;

/**
 * Posted by PullListView when it learns whether more items can be loaded.
 */
public class LoadStateEvent {

    public final LoadState state;

    public LoadStateEvent(LoadState state) {
        this.state = state;
    }

    public enum LoadState {
        HasMore, NoMore, NoNet
    }
}
