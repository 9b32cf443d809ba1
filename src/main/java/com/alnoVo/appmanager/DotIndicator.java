package com.alnoVo.appmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoVo.util.ScreenUtils;

/**
 * The page dots under guide pagers: round dots, the current page's one highlighted.
 */
public class DotIndicator {
    private static final int SELECTED = Color.parseColor("#00cd98");
    private static final int NORMAL = Color.parseColor("#cccccc");

    public static ImageView createDot(Context context) {
        ImageView dot = new ImageView(context);
        int size = ScreenUtils.dpToPx(context, 6);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = params.rightMargin = ScreenUtils.dpToPx(context, 4);
        dot.setLayoutParams(params);
        dot.setImageDrawable(dotDrawable(NORMAL, size));
        return dot;
    }

    /** Highlights dots[index] and dims the others. */
    public static void selectDot(Context context, ImageView[] dots, int index) {
        int size = ScreenUtils.dpToPx(context, 6);
        for (int i = 0; i < dots.length; i++) {
            if (dots[i] != null) {
                dots[i].setImageDrawable(dotDrawable(i == index ? SELECTED : NORMAL, size));
                dots[i].setSelected(i == index);
            }
        }
    }

    private static GradientDrawable dotDrawable(int color, int size) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setSize(size, size);
        return d;
    }
}
