package com.alnoVo.model;

import com.alnoVo.proto.Protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of a banner pager. Type 1000 pages through banners, 1001 through the first screenshot of
 * each game; the one list holds either. The source is the page it sits on (0 the home tab, 1
 * the game tab).
 */
public class BannerItem {

    private int mType = 1000;
    private List mItems = new ArrayList();
    private int mSource;

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public BannerItem setItems(List items) {
        mItems = items;
        return this;
    }

    public BannerItem setBanners(List banners) {
        return setItems(banners);
    }

    @SuppressWarnings("unchecked")
    public List<Protocol.BannerData> getBanners() {
        return mItems;
    }

    @SuppressWarnings("unchecked")
    public List<Protocol.GameInfo> getGames() {
        return mItems;
    }

    public BannerItem setSource(int source) {
        mSource = source;
        return this;
    }

    public int getSource() {
        return mSource;
    }
}
