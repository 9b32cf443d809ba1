package com.alnoVo.adapter;

/**
 * Asked by BaseItemAdapter for items: offset is the number of items the adapter holds (0 for the
 * first page), pageSize how many it wants; the answer goes to binder.
 */
public interface ItemClickCallback {

    void onItemClick(int offset, int pageSize, ItemBinder binder);
}
