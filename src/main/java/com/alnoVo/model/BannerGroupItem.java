package com.alnoVo.model;

import com.alnoVo.proto.Protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-feed row of up to five entry icons. The source is the page it sits on (0 the home tab,
 * 1 the game tab).
 */
public class BannerGroupItem {

    private List mEntries = new ArrayList();
    private int mSource;

    public BannerGroupItem setItems(ArrayList items) {
        mEntries = items;
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<Protocol.EntryItem> getEntries() {
        return mEntries;
    }

    public BannerGroupItem setSource(int source) {
        mSource = source;
        return this;
    }

    public int getSource() {
        return mSource;
    }
}
