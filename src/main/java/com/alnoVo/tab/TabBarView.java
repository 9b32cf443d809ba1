/*
 * A LinearLayout wrapper around a TabIndicatorLayout that it inflates itself. It turns a list of
 * TabItem descriptions into parallel arrays of titles and fragments, and hands them with a
 * ViewPager and activity to the indicator. TabItem holds a tab's title, id, icon and flags, plus
 * either a ready fragment or a class to create one from with a no-argument constructor. The
 * indicator accessors and padding setters pass straight through to the inner layout.
 */
package com.alnoVo.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import android.support.v4.view.ViewPager;
import com.alnoVo.tablayout.TabIndicatorLayout;
import com.alnoVo.tablistener.TabSelectListener;
import com.alnoVo.base.BaseActivity;
import com.alnoVo.base.BaseFragment;
import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabBarView extends LinearLayout {

    private TabIndicatorLayout slidingTabLayout;

    public TabBarView(Context context) {
        super(context);
        initView(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this view, so slidingTabLayout is set by the end of every
        // constructor and the other methods use it without null checks.
        LayoutInflater.from(context).inflate(R.layout.xx_view_tab_indicator, this, true);
        slidingTabLayout = (TabIndicatorLayout) findViewById(R.id.xx_tab_indicator);
    }

    public void setTabs(ViewPager viewPager, String[] titles, android.support.v4.app.FragmentActivity activity, BaseFragment[] fragments) {
        ArrayList<BaseFragment> fragmentArrayList = new ArrayList<BaseFragment>();
        // The indicator takes a list, so the array is copied into a fresh ArrayList with the same
        // order and length as the titles.
        Collections.addAll(fragmentArrayList, fragments);
        slidingTabLayout.setViewPager(viewPager, titles, activity, fragmentArrayList);
    }

    public void setItems(int currentPosition, List<TabItem> items, ViewPager viewPager, BaseActivity activity) {
        // A null or empty list returns early and leaves any tabs already set unchanged.
        if (items == null || items.isEmpty()) {
            return;
        }

        String[] titles = new String[items.size()];
        BaseFragment[] fragments = new BaseFragment[items.size()];

        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
            // A ready fragment wins. Otherwise getFragment builds one from fragmentClass and
            // caches it on the item. It can return null if that fails, and a null goes into the
            // array as it is.
            if (items.get(i).fragment != null) {
                fragments[i] = items.get(i).fragment;
            } else {
                fragments[i] = items.get(i).getFragment();
            }
        }

        setTabs(viewPager, titles, activity, fragments);
        // The current tab is set only after the pager is connected, so that position refers to the
        // new tabs.
        slidingTabLayout.setCurrentTab(currentPosition);
    }

    public TabIndicatorLayout getTabLayout() {
        return slidingTabLayout;
    }

    public void setOnTabSelectListener(TabSelectListener onTabSelectListener) {
        slidingTabLayout.setOnTabSelectListener(onTabSelectListener);
    }

    public void setPaddingLeft(int left) {
        // Only the left padding changes; the other three sides are read back and kept.
        slidingTabLayout.setPadding(left, slidingTabLayout.getPaddingTop(), slidingTabLayout.getPaddingRight(), slidingTabLayout.getPaddingBottom());
        slidingTabLayout.requestLayout();
    }

    public void setTabPadding(int padding) {
        slidingTabLayout.setTabPadding(padding);
        slidingTabLayout.requestLayout();
    }

    public void setCurrentTab(int currentPage) {
        slidingTabLayout.setCurrentTab(currentPage);
    }

    public TabIndicatorLayout getSlidingTabLayout() {
        return slidingTabLayout;
    }

    public static class TabItem implements Parcelable {
        private String title;
        private int id;
        private int iconResId;
        private int style;
        public boolean showDot;
        public BaseFragment fragment;
        public boolean showTip;
        public Class fragmentClass;

        public TabItem(int id, String title, int iconResId, int style, Class fragmentClass) {
            // These defaults are all overwritten at once, except showDot, showTip and fragment,
            // which stay false, false and null.
            this.title = null;
            this.showDot = false;
            this.fragment = null;
            this.showTip = false;
            this.fragmentClass = null;

            this.title = title;
            this.id = id;
            this.iconResId = iconResId;
            this.style = style;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Reads id, title, icon and showTip in the same order writeToParcel writes them. style,
         * showDot, fragment and fragmentClass are not in the parcel, so they stay at their
         * defaults.
         */
        public TabItem(Parcel in) {
        	this.title = null;
            this.showDot = false;
            this.fragment = null;
            this.showTip = false;
            this.fragmentClass = null;
            id = in.readInt();
            title = in.readString();
            iconResId = in.readInt();
            showTip = in.readInt() == 1;
        }

        public TabItem(int id, String title, boolean showDot, Class fragmentClass) {
            // Uses icon 0 and style 1.
            this(id, title, 0, 1, fragmentClass);
            this.showDot = showDot;
        }

        public TabItem(int id, String title, boolean showDot, BaseFragment fragment) {
            // fragment must not be null, because its class is read before the field is stored.
            this(id, title, 0, 1, fragment.getClass());
            this.showDot = showDot;
            this.fragment = fragment;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Builds once and caches. If fragmentClass is null, as after unparcelling, or has no
         * public no-argument constructor, the exception is printed and null is returned.
         */
        public BaseFragment getFragment() {
            if (fragment == null) {
                try {
                    fragment = (BaseFragment) fragmentClass.getConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeInt(iconResId);
            // The boolean is written as 1 or 0, and the Parcel constructor reads it back by
            // comparing with 1.
            dest.writeInt(showTip ? 1 : 0);
        }

        /**
         * A raw-typed creator; createFromParcel and newArray pass on to the typed helpers above.
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public TabItem fromParcel(Parcel in) {
                return new TabItem(in);
            }

            public TabItem[] newTabItemArray(int size) {
                return new TabItem[size];
            }

            @Override
            public Object createFromParcel(Parcel source) {
                return fromParcel(source);
            }

            @Override
            public Object[] newArray(int size) {
                return newTabItemArray(size);
            }
        };
    }
}
