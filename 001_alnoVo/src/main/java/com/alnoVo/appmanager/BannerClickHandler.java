package com.alnoVo.appmanager;

import android.content.Context;

import com.alnoVo.log.Logger;
import com.alnoVo.proto.Protocol;
import com.alnoVo.util.SchemeUtils;

/**
 * Opens what a banner or entry links to: web addresses in the app's web view, other addresses in
 * the app that handles them.
 */
public class BannerClickHandler {

    public static void handleBannerClick(Context context, Protocol.BannerData banner) {
        if (banner == null || banner.getLink().length() == 0) {
            Logger.error("BannerClickHandler", "banner without link");
            return;
        }
        SchemeUtils.openUrl(context, banner.getLink());
    }

    /** Statistics of a banner: [0] its link type ("web" or the address scheme), [1] its name. */
    public static String[] getBannerStat(Protocol.BannerData banner) {
        if (banner == null) {
            return new String[]{"", ""};
        }
        String link = banner.getLink();
        String type;
        if (SchemeUtils.isWebUrl(link)) {
            type = "web";
        } else {
            int colon = link.indexOf(':');
            type = colon > 0 ? link.substring(0, colon) : "";
        }
        return new String[]{type, banner.getShortDesc()};
    }
}
