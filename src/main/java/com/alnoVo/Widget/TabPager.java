package com.alnoVo.Widget;

import android.support.v4.app.Fragment;

/**
 * Holds the tab descriptor shared by the pager adapters and tab strips.
 */
public interface TabPager {

    /**
     * One tab: its title, whether it shows a red dot, and the class of its page. For fragment
     * pages the fragment is made from that class on first use, unless the adapter stored one.
     */
    class TabInfo {
        public String title;
        public boolean showDot;
        public Class<?> pageClass;
        public Fragment fragment;

        public TabInfo(String title, boolean showDot, Class<?> pageClass) {
            this.title = title;
            this.showDot = showDot;
            this.pageClass = pageClass;
        }

        public Fragment getFragment() {
            if (fragment == null && pageClass != null) {
                try {
                    fragment = (Fragment) pageClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create tab page " + pageClass.getName(), e);
                }
            }
            return fragment;
        }
    }
}
