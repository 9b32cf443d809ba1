package com.alnoVo.appmanager;

import android.content.Context;

import com.alnoVo.log.Logger;
import com.alnoVo.proto.Protocol;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.router.PageRouter;
import com.alnoVo.util.SchemeUtils;
import com.alnoVo.utils.MainTabUtils;

/**
 * Opens what a banner or entry links to: a page named by page id (the ids RandomIconPicker knows),
 * a game's detail, web addresses in the app's web view, other addresses in the app that handles
 * them.
 */
public class BannerClickHandler {

    public static void handleBannerClick(Context context, Protocol.BannerData banner) {
        if (banner != null && banner.getDataType() == Protocol.BannerDataType.XXGameMarketBannerDataType_Page) {
            openPage(context, banner.getPageParam().getPageId());
            return;
        }
        if (banner != null && banner.hasGameInfo()) {
            ClickReporter.openGameDetail(banner.getGameInfo(), "Banner");
            return;
        }
        if (banner == null || banner.getLink().length() == 0) {
            Logger.error("BannerClickHandler", "banner without link");
            return;
        }
        SchemeUtils.openUrl(context, banner.getLink());
    }

    /** 104 rank, 105 category, 106 crack game, 107 gift centre, 8 online games (the game tab). */
    private static void openPage(Context context, int pageId) {
        if (pageId == 8) {
            MainTabUtils.openTab(context, "游戏");
            return;
        }
        String route = pageId == 104 ? "game_rank" : pageId == 105 ? "category"
                : pageId == 106 ? "crack_game" : pageId == 107 ? "gift_center" : null;
        if (route == null) {
            Logger.error("BannerClickHandler", "unknown page " + pageId);
        } else {
            PageRouter.build(route).navigate(context);
        }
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
