package com.alnoVo.Widget;

/**
 * The tab list of the script manager; its TabInfo is TabPager.TabInfo.
 */
public interface TabItems extends TabPager {
}
