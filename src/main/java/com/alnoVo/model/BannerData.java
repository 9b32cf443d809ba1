package com.alnoVo.model;

import com.alnoVo.proto.Protocol;

/**
 * Home-feed row showing one banner of a module. The page type is the page it sits on (0 the home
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

    public BannerData setIndex(int index) {
        mIndex = index;
        return this;
    }

    public int getIndex() {
        return mIndex;
    }

    public BannerData setPageType(int pageType) {
        mPageType = pageType;
        return this;
    }

    public int getPageType() {
        return mPageType;
    }
}
