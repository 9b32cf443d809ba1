// Stand-in for the tab-select listener of the outside sliding-tab-strip library that
// TabIndicatorLayout stands in for; that library's support-library build is served by no registry.
package com.alnoVo.tablistener;

public interface TabSelectListener {

    /** The user tapped the tab at position. */
    void onTabSelect(int position);
}
