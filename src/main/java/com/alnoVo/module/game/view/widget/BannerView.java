package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoVo.module.common.utils.RandomIconPicker;
import com.alnoVo.pluginwidget.UrlImageView;

import java.util.ArrayList;

/**
 * Image banner that pages through its images by itself every few seconds while attached, with a
 * row of dots marking the current one. A tap hands the image's address and position to the
 * listener.
 */
public class BannerView extends FrameLayout {

    private static final long SCROLL_INTERVAL = 4000;

    public interface OnBannerClickListener {
        void onBannerClick(String imageUrl, int position);
    }

    private ViewPager mPager;
    private LinearLayout mDots;
    private ArrayList<String> mImageUrls = new ArrayList<String>();
    private OnBannerClickListener mListener;
    private boolean mAttached;

    private final Runnable mScroller = new Runnable() {
        @Override
        public void run() {
            if (mImageUrls.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImageUrls.size(), true);
            }
            scheduleScroll();
        }
    };

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDots, dotsParams);
        mPager.setAdapter(new ImageAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        mImageUrls = imageUrls != null ? imageUrls : new ArrayList<String>();
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        mDots.removeAllViews();
        if (mImageUrls.size() > 1) {
            for (int i = 0; i < mImageUrls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mDots.addView(dot, params);
            }
        }
        updateDots(0);
        scheduleScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        removeCallbacks(mScroller);
        super.onDetachedFromWindow();
    }

    private void scheduleScroll() {
        removeCallbacks(mScroller);
        if (mAttached && mImageUrls.size() > 1) {
            postDelayed(mScroller, SCROLL_INTERVAL);
        }
    }

    private void updateDots(int current) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(float value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            UrlImageView image = new UrlImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String url = mImageUrls.get(position);
            image.loadImage(url, RandomIconPicker.randomIcon());
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerClick(url, position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
