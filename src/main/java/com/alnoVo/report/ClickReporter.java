package com.alnoVo.report;

import android.content.Context;
import android.os.Bundle;

import com.alnoVo.appinfo.AppInfoHelper;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.login.LoginManager;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GiftInfo;
import com.alnoVo.proto.Protocol;
import com.alnoVo.router.PageRouter;
import com.alnoVo.util.AppContext;

import java.util.List;

/**
 * Clicks on list items, entries and buttons: each is sent as a click event, and the methods for
 * an item or an entry also open the screen the click leads to (through PageRouter). Calls with
 * only numbers (report(int...)) report and open nothing.
 */
public class ClickReporter {
    /** The analytics event every click is sent as (an id of XXDataReportParams), with a "Type" pair. */
    public static final String EVENT_CLICK = "XXDREID_Game_Click_Entry";

    // extras of the screens opened here
    private static final String WEB_TITLE = "webview_title";
    private static final String WEB_URL = "webview_url";
    private static final String GAME_BYTES = "message";
    private static final String GAME_NAME = "gameName";
    private static final String GAME_DETAIL_PKG = "INTENT_KEY_GAME_DETAIL_PKG_NAME";
    private static final String GAME_TAB = "TAB_ID";
    private static final int GAME_TAB_SCRIPT = 5;
    private static final String GIFT_BYTES = "GameGifInfo";

    /** Sends one click event; pairs are key, value, key, value... */
    private static void stat(String what, Object... pairs) {
        Object[] all = new Object[pairs.length + 2];
        all[0] = "Type";
        all[1] = what;
        System.arraycopy(pairs, 0, all, 2, pairs.length);
        DataReporter.getInstance().reportEventWithPairs(EVENT_CLICK, all);
    }

    private static Context app() {
        return AppContext.getContext();
    }

    // plain reports

    public static void report(int id) {
        stat("Id", "Id", id);
    }

    public static void report(int id, String source) {
        stat("Id", "Id", id, "List", source);
    }

    /** The search entry of a page's top bar: the search screen. */
    public static void report(int from, int type, String key) {
        openSearch(from, type, key);
    }

    /** Reports an item the caller keeps on screen (search results, report data). */
    public static void report(Object item, String list) {
        stat("Item", "Item", item == null ? "" : item.getClass().getSimpleName(), "List", list);
    }

    // games

    /** A game of a list, named by package and title: opens its detail screen. */
    public static void report(String pkg, String name, String list) {
        stat("Game", "PkgName", pkg, "Name", name, "List", list);
        openGameByPackage(pkg, name);
    }

    public static void reportClick(String pkg, String name, String list) {
        report(pkg, name, list);
    }

    /**
     * A click with a title and a target: a web address opens that page; anything else is a game
     * package opened as game detail, the second value naming the list.
     */
    public static void reportClick(String nameOrPkg, String urlOrList) {
        if (urlOrList != null && (urlOrList.startsWith("http://") || urlOrList.startsWith("https://"))) {
            stat("Web", "Name", nameOrPkg, "Url", urlOrList);
            openWeb(nameOrPkg, urlOrList, "web");
        } else {
            stat("Game", "PkgName", nameOrPkg, "List", urlOrList);
            openGameByPackage(nameOrPkg, null);
        }
    }

    public static void reportClick(boolean isAd, Protocol.GameInfo game, String list) {
        stat("Game", "PkgName", game.getPackageName(), "List", list, "Ad", isAd);
        openGame(game, null);
    }

    public static void reportGameClick(Protocol.GameInfo game, String list) {
        reportClick(false, game, list);
    }

    public static void reportToolClick(boolean isAd, Protocol.GameInfo game, String list) {
        reportClick(isAd, game, list);
    }

    public static void onItemClick(Protocol.GameInfo game, String list) {
        reportClick(false, game, list);
    }

    public static void reportPackageClick(String pkg, String list) {
        stat("Game", "PkgName", pkg, "List", list);
        openGameByPackage(pkg, null);
    }

    public static void openGameDetail(Protocol.GameInfo game, String list) {
        reportClick(false, game, list);
    }

    public static void openGameDetail(boolean isAd, Protocol.GameInfo game, String list) {
        reportClick(isAd, game, list);
    }

    public static void openGameDetail(String pkg, String list) {
        reportPackageClick(pkg, list);
    }

    /** The script count of a quick-launch game: its detail on the script tab. */
    public static void reportScriptClick(Protocol.GameInfo game, String list) {
        stat("Script", "PkgName", game.getPackageName(), "List", list);
        openGame(game, "isFromGameScript");
    }

    public static void reportLaunch(Protocol.GameInfo game, String list) {
        reportScriptClick(game, list);
    }

    /** The plugin count of a quick-launch game: its detail on the senior script tab. */
    public static void reportPluginClick(Protocol.GameInfo game, String list) {
        stat("Plugin", "PkgName", game.getPackageName(), "List", list);
        openGame(game, "isFromGameMod");
    }

    /** A game without scripts of its own: the list of common scripts to add from. */
    public static void reportAdd(Protocol.GameInfo game, String list) {
        stat("Add", "PkgName", game.getPackageName(), "List", list);
        PageRouter.build("common_type_script_list").navigate(app());
    }

    /** The scripts of one game: its detail on the script tab. */
    public static void report(Protocol.GameScriptInfo scripts, String list) {
        stat("Script", "PkgName", scripts.getPackageName(), "List", list);
        PageRouter.build("game_detail").withString(GAME_DETAIL_PKG, scripts.getPackageName())
                .putExtra(GAME_TAB, GAME_TAB_SCRIPT).navigate(app());
    }

    private static void openGame(Protocol.GameInfo game, String tabFlag) {
        PageRouter.Route route = PageRouter.build("game_detail").putExtra(GAME_BYTES, game.toByteArray());
        if (tabFlag != null) {
            route.putExtra(tabFlag, true);
        }
        route.navigate(app());
    }

    private static void openGameByPackage(String pkg, String name) {
        PageRouter.Route route = PageRouter.build("game_detail").withString(GAME_DETAIL_PKG, pkg == null ? "" : pkg);
        if (name != null) {
            route.withString(GAME_NAME, name);
        }
        route.navigate(app());
    }

    // scripts

    /** A script card: the script's detail screen. */
    public static void report(AppProto.AppInfo info) {
        int id = AppInfoHelper.getAppId(info);
        stat("Script", "ScriptID", id, "Name", AppInfoHelper.getAppName(info));
        PageRouter.build("script_detail").putExtra("KEY_ID", id)
                .putExtra("XXTouchProduct", info.getScriptInfo().toByteArray()).navigate(app());
    }

    /** The buy button of a script: the purchase page at buyUrl. */
    public static void reportBuyClick(String title, String buyUrl) {
        stat("Buy", "Url", buyUrl);
        openWeb(title, buyUrl, "buy_web");
    }

    /** "More" of a script module: the module's script list. */
    public static void reportScriptMoreClick(boolean withIcon, long moduleId, String name, int tabType, int fromWhere) {
        stat("ScriptMore", "ModuleId", moduleId, "Name", name);
        PageRouter.build("common_type_script_list").putExtra("INTENT_KEY_MODULE_ID", (int) moduleId)
                .withString("INTENT_KEY_MODULE_NAME", name)
                .putExtra("INTENT_KEY_MODULE_SCRIPT_WITH_ICON", withIcon)
                .putExtra("INTENT_KEY_TAB_TYPE", tabType)
                .putExtra("INTENT_KEY_FROM_WHERE", fromWhere).navigate(app());
    }

    // modules and categories

    /** "More" of a game module: the module's game list. */
    public static void reportModuleMoreClick(long moduleId, String name, int index, int section) {
        stat("ModuleMore", "ModuleId", moduleId, "Name", name, "Section", section);
        PageRouter.build("module_game_list").putExtra("INTENT_KEY_MODULE_ID", (int) moduleId)
                .withString("INTENT_KEY_MODULE_NAME", name).navigate(app());
    }

    /** "More" of the category module: the category screen. */
    public static void reportModuleMoreClick(boolean interestCategory) {
        stat("CategoryMore", "Interest", interestCategory);
        PageRouter.build("category").navigate(app());
    }

    /**
     * A category of a group: the category's game list, with the group's other categories as tabs
     * (passed as the bytes of a CategoryGroup holding them).
     */
    public static void report(int categoryId, String groupName, List items) {
        stat("Category", "Id", categoryId, "Name", groupName);
        PageRouter.build("category_list").putExtra("INTENT_KEY_CATEGORY_GAME_LIST_ID", categoryId)
                .withString("INTENT_KEY_CATEGORY_GAME_LIST_TITLE", groupName)
                .putExtra("INTENT_KEY_CATEGORY_GAME_RANK_LIST",
                        Protocol.CategoryGroup.newBuilder().addAllItems(items).build().toByteArray()).navigate(app());
    }

    // gifts

    /** A gift of a list: its detail screen when the item is a gift. */
    public static void reportGiftClick(boolean recommended, Object gift, String list) {
        stat("Gift", "Recommend", recommended, "List", list);
        if (gift instanceof GiftInfo.GameGiftInfo) {
            openGift((GiftInfo.GameGiftInfo) gift);
        }
    }

    public static void reportHotGiftClick(GiftInfo.GameGiftInfo gift, Object bundleGift) {
        stat("Gift", "GiftId", gift.getGiftId(), "List", "Hot");
        openGift(gift);
    }

    /** A gift known by id: loaded by id, then shown in its detail screen. */
    public static void openGameGift(boolean recommended, int giftId, String list) {
        stat("Gift", "GiftId", giftId, "List", list);
        Bundle bundle = new Bundle();
        bundle.putInt("GIFT_ID", giftId);
        PageRouter.build("loading_data").putExtra("SDK_BUNDLE", bundle).navigate(app());
    }

    private static void openGift(GiftInfo.GameGiftInfo gift) {
        PageRouter.build("gift_detail").putExtra(GIFT_BYTES, gift.toByteArray()).navigate(app());
    }

    public static void openMyGift() {
        stat("MyGift");
        PageRouter.build("my_gift").navigate(app());
    }

    public static void reportMyGift() {
        openMyGift();
    }

    // pages

    public static void openWebPage(String title, String url) {
        stat("Web", "Name", title, "Url", url);
        openWeb(title, url, "web");
    }

    /** A contact or other link with a name: the page at url. */
    public static void reportClickWithValue(String name, String url) {
        openWebPage(name, url);
    }

    private static void openWeb(String title, String url, String route) {
        PageRouter.build(route).withString(WEB_TITLE, title == null ? "" : title).withString(WEB_URL, url).navigate(app());
    }

    /** The search screen: from = the page it is opened from, type = what is searched. */
    public static void openSearch(int from, int type, String key) {
        stat("Search", "From", from, "SearchType", type, "Key", key);
        PageRouter.build("search").putExtra("INTENT_KEY_SEARCH_FROM_WHERE", from)
                .putExtra("INTENT_KEY_SEARCH_TYPE", type).withString("INTENT_KEY_SEARCH_KEY", key).navigate(app());
    }

    /** The search box of a page that searches on click. */
    public static void reportClick(int from, int type, String key) {
        openSearch(from, type, key);
    }

    public static void openDownloadManager(int tab, String from) {
        stat("DownloadManager", "From", from);
        PageRouter.build("download_manager").putExtra("INTENT_KEY_DOWNLOAD_AND_UPDATE_TAB_POSITION", tab).navigate(app());
    }

    public static void openMyScript() {
        stat("MyScript");
        PageRouter.build("my_script").navigate(app());
    }

    public static void openMultiApp() {
        stat("MultiApp");
        PageRouter.build("multi_app").navigate(app());
    }

    public static void openOcrLib() {
        stat("OcrLib");
        PageRouter.build("ocr_lib").navigate(app());
    }

    public static void openFeedback(Context context) {
        stat("Feedback");
        PageRouter.build("feedback").navigate(context);
    }

    /** The customer-service entry of the find tab: the feedback screen. */
    public static void onEntryClick(Context context) {
        openFeedback(context);
    }

    /** The app's settings. */
    public static void openSetting() {
        stat("Setting");
        PageRouter.build("setting").navigate(app());
    }

    /** The script runtime settings. */
    public static void openSettings(Context context) {
        stat("ScriptSetting");
        PageRouter.build("script_mode_setting").navigate(context);
    }

    public static void openScriptSetting(Context context) {
        openSettings(context);
    }

    public static void openVolumeSetting() {
        stat("VolumeSetting");
        PageRouter.build("volume_setting").navigate(app());
    }

    public static void openUserInfo() {
        stat("UserInfo");
        // a guest's header reads 点击登录: the login
        if (!AccountManager.isLoggedIn()) {
            LoginManager.getInstance().startLogin(null);
            return;
        }
        PageRouter.build("user_info").navigate(app());
    }

    public static void openUserCenter() {
        stat("UserCenter");
        PageRouter.build("user_center").navigate(app());
    }

    /** The login button of a list that needs an account. */
    public static void onLoginClick() {
        stat("Login");
        LoginManager.getInstance().startLogin(null);
    }
}
