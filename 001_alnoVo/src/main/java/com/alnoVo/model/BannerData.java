package com.alnoVo.model;

import com.alnoVo.proto.Protocol;

/**
 * Home-feed row showing one banner of a module. The view type is the page it sits on (0 the home
 * tab, 1 the game tab); the index is the module's position in the feed.
 */
public class BannerData {

    private Protocol.BannerData mBanner;
    private int mIndex;
    private int mPageType;

    public BannerData setBanner(Protocol.BannerData banner) {
        mBanner = banner;
        return this;
    }

    public Protocol.BannerData getBanner() {
        return mBanner;
    }

    public BannerData setPosition(int position) {
        mIndex = position;
        return this;
    }

    public int getIndex() {
        return mIndex;
    }

    public BannerData setViewType(int viewType) {
        mPageType = viewType;
        return this;
    }

    public int getPageType() {
        return mPageType;
    }
}
