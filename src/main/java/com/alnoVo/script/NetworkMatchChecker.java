/*
 * Decides whether the device screen size appears in a list of width and height pairs, accepting
 * either orientation; a null context or list gives false, while an empty list gives true because
 * there is nothing to check against.
 */
package com.alnoVo.script;

import android.content.Context;

import com.alnoVo.proto.AppProtocol;
import com.alnoVo.util.ScreenUtils;

import java.util.List;

public class NetworkMatchChecker {
    public static synchronized boolean isNetworkMatched(Context context, List ratios) {
        if (context == null || ratios == null) {
            return false;
        }
        if (ratios.size() == 0) {
            return true;
        }
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        boolean matched = false;
        for (AppProtocol.ScreenRatio ratio : (List<AppProtocol.ScreenRatio>) ratios) {
            // Both orientations count, so an entry of 1080 by 1920 matches a screen reported as
            // 1920 by 1080; later entries cannot clear a match once it is set.
            if ((ratio.getWidth() == width && ratio.getHeight() == height)
                    || (ratio.getWidth() == height && ratio.getHeight() == width)) {
                matched = true;
            }
        }
        return matched;
    }
}
