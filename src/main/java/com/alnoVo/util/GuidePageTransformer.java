package com.alnoVo.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Guide pager animation: the page leaving shrinks and fades while the next one slides in.
 */
public class GuidePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // off screen
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float margin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? margin : -margin);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
