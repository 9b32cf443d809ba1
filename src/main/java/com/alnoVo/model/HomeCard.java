package com.alnoVo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Home-feed card flipping through the hot-search messages (Protocol.MessageItem). The page type is
 * the page it sits on (0 the home tab, 1 the game tab); an expanded card stands apart from the
 * row above it.
 */
public class HomeCard {

    private List mMessages = new ArrayList();
    private int mPageType;
    private boolean mExpanded;

    public HomeCard setItems(ArrayList items) {
        mMessages = items;
        return this;
    }

    public List getMessages() {
        return mMessages;
    }

    public HomeCard setPageType(int pageType) {
        mPageType = pageType;
        return this;
    }

    public int getPageType() {
        return mPageType;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public boolean needTopPadding() {
        return mExpanded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeCard)) {
            return false;
        }
        HomeCard other = (HomeCard) o;
        return mPageType == other.mPageType && mExpanded == other.mExpanded
                && mMessages.equals(other.mMessages);
    }

    @Override
    public int hashCode() {
        return mMessages.hashCode() * 31 + mPageType * 2 + (mExpanded ? 1 : 0);
    }
}
