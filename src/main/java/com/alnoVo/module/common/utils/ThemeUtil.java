package com.alnoVo.module.common.utils;

import com.alnoVo.util.AppContext;
import com.yxxinglin.xzid499447.R;

/**
 * The app's theme colour, read from the resources each time.
 */
public class ThemeUtil {

    public static int getThemeColor() {
        return AppContext.getContext().getResources().getColor(R.color.Blue2);
    }
}
