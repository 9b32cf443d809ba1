package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid499447.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip above a pager: one title per TabInfo and a bar under the current one. Taps turn
 * the pager; the pager's owner moves the bar (setIndicatorOffset) and the selection
 * (setCurrentItem).
 */
public class PagerIndicator extends LinearLayout implements TabPager {
    private static final int COLOR_NORMAL = 0xFF999999;

    private LinearLayout mTabLayout;
    private View mIndicator;
    private List<TextView> mTabViews = new ArrayList<>();
    private CustomViewPager mPager;
    private int mCurrentItem;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));
        mIndicator = new View(context);
        mIndicator.setBackgroundColor(getResources().getColor(R.color.xx_green));
        addView(mIndicator, new LayoutParams(0, dp(2)));
    }

    /**
     * Builds one title per tab and selects initialIndex, in the strip and in the pager.
     */
    public void setup(int initialIndex, ArrayList tabInfos, CustomViewPager pager) {
        mPager = pager;
        mTabLayout.removeAllViews();
        mTabViews.clear();
        for (int i = 0; i < tabInfos.size(); i++) {
            TabInfo info = (TabInfo) tabInfos.get(i);
            TextView title = new TextView(getContext());
            title.setText(info.title);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPager != null) {
                        mPager.setCurrentItem(index);
                    }
                    setCurrentItem(index);
                }
            });
            mTabLayout.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(title);
        }
        updateIndicatorWidth(getWidth());
        setCurrentItem(initialIndex);
        if (mPager != null) {
            mPager.setCurrentItem(initialIndex);
        }
    }

    /**
     * px is the pager's scroll scaled to this strip's width, so one page is one strip width.
     */
    public void setIndicatorOffset(int px) {
        if (!mTabViews.isEmpty()) {
            mIndicator.setTranslationX(px / (float) mTabViews.size());
        }
    }

    public void setCurrentItem(int index) {
        if (index < 0 || index >= mTabViews.size()) {
            return;
        }
        mCurrentItem = index;
        int selected = getResources().getColor(R.color.xx_green);
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setTextColor(i == index ? selected : COLOR_NORMAL);
        }
        if (getWidth() > 0) {
            mIndicator.setTranslationX(getWidth() * index / (float) mTabViews.size());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateIndicatorWidth(w);
        mIndicator.setTranslationX(mTabViews.isEmpty() ? 0 : w * mCurrentItem / (float) mTabViews.size());
    }

    private void updateIndicatorWidth(int width) {
        if (mTabViews.isEmpty() || width <= 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.width = width / mTabViews.size();
        mIndicator.setLayoutParams(lp);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
