package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alnoVo.util.ScreenUtils;

public class LayoutSizer {
    public static void applyAdaptiveLayout(Context context, View view) {
        final int width = ScreenUtils.getScreenWidth();
        final int height = ScreenUtils.getScreenHeight();
        final float scale = ScreenUtils.getDensity();
        final boolean isTablet = isTablet(width, height);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (isTablet) {
            int min = width < height ? width : height;
            params.height= min - (int) (100 * scale);
            params.width= (int) (340 * scale);
        } else {
            if (width > height) {
                params.height= width - (int) (100 * scale);
                params.width= height - (int) (20 * scale);
            } else {
                params.height = width - (int) (20 * scale);
                params.width= width - (int) (20 * scale);
            }
        }

        applyHeight = params.height;
        applyWidth = params.width;
        view.setLayoutParams(params);
        view.setClickable(true);
    }

    public static int applyHeight;
    public static int applyWidth;

    public static void applyLandscapeLayout(Context context, View view) {
        final int width = ScreenUtils.getScreenWidth();
        final int height = ScreenUtils.getScreenHeight();
        final float scale = ScreenUtils.getDensity();

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width > height) {
            params.height= width - (int) (100 * scale);
            params.width= height - (int) (20 * scale);
        } else {
            params.height = width - (int) (20 * scale);
            params.width= height - (int) (100 * scale);
        }
        applyHeight = params.height;
        applyWidth = params.width;
        view.setLayoutParams(params);
        view.setClickable(true);
    }

    private static boolean isTablet(int width, int height) {
        return width / ScreenUtils.getDensity() > 540 && height / ScreenUtils.getDensity() > 540;
    }
}
