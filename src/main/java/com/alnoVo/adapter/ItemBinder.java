package com.alnoVo.adapter;

import java.util.List;

/**
 * How an ItemClickCallback hands the requested items back to its BaseItemAdapter, from any
 * thread.
 */
public interface ItemBinder {

    void bindItems(List items);

    void bindFailed();
}
