package com.alnoVo.Configs;

public class ApiUrls {
    private static String mainApiHost = "http://api.toolbox.example";
    private static String api2Host = "http://api2.gamehub.example";
    private static String sqApiHost = "http://sqapi.gamehub.example";
    private static String userApiHost = "http://userapi.gamehub.example";
    private static String assistApiHost = "http://assistapi.toolbox.example";
    private static String assistApiHost2 = "http://assistapi.toolbox.example";
    private static String mainApiHost2 = "http://api.toolbox.example";

    public static String initAuthenticationUrl = "http://apk.toolbox.example/api/initAuthentication.php";
    public static String apkBaseUrl = "http://apk.toolbox.example/";
    public static String qiniuStorageUrl = "http://v.gamehub.example/api/qiniu/XXQiNiuStorageManager.php";
    public static String qiniuUploadUrl = "http://userapi.gamehub.example/qiniu/XXQiNiuUploadUico.php";
    public static String threadUrlFormat = "http://api.gamehub.example/h5/yxbd/?fid=%d#/thread/%d";

    public static String xfcConfigUrl = "http://cdn.toolbox.example/xfc.json";

    public static String dataReportUrl = "http://dr.toolbox.example/xxdatareport.php";

    public static String packageStateUrl = "http://api.toolbox.example/packagestatev3.php";

    public static String tengineVersionUrlFormat = "http://api.toolbox.example/script/checkZenvaNiaVersion.php?appid=%s&client_ver=%s&tengine_ver=%s&product_id=%s";

    public static String shareUrl = "http://www.toolbox.example/share.html";
    public static String SCRIPT_SHARE_URL = "http://www.toolbox.example/share.html";
    public static String buyScriptServiceUrl = "http://apk.toolbox.example/";

    // main api
    public static final String updateUrl = mainApiHost + "/update.php";

    public static final String searchAssistUrl = mainApiHost + "/searchassist.php";

    public static final String dataListUrl = mainApiHost + "/xxdatalist.php";
    public static final String xxDataListUrl = mainApiHost + "/xxdatalist.php";

    public static final String gameUrl = mainApiHost + "/game.php";

    public static final String gameCategoryUrl = mainApiHost + "/GameCategory.php";

    public static final String softDataByPkgNameUrl = mainApiHost + "/SoftDataByPkgName.php";

    public static final String activityCenterUrl = mainApiHost + "/XXActivityCenter.php";

    public static final String gameGiftUrl = mainApiHost + "/XXGameGift.php";

    public static String commentUrl = mainApiHost + "/XXComment.php";

    public static String gameMarketUrl = mainApiHost + "/GameMarket.php";

    public static String moduleDataUrl = mainApiHost + "/ModuleData.php";

    public static String twoDimensionCodeUrl = mainApiHost + "/TwoDimensionCode.php";

    public static final String hotSearchKeyUrl = mainApiHost + "/HotSearchKey.php";

    public static final String fuzzySearchUrl = mainApiHost + "/FuzzySearch.php";

    public static final String adUrl = mainApiHost + "/XXAD.php";

    public static String openAndroidUrlFormat = "http://api.toolbox.example/open_android.php?channelid=%d&version=%s";

    public static final String danmuUrl = api2Host + "/gpdanmu.php";

    public static final String guildUrl = api2Host + "/danmu/XXGuild.php";

    public static final String baseApiUrl = api2Host + "/XXBaseAPI.php";

    public static String dmMessageUrl = api2Host + "/danmu/XXDMMessage.php";

    // sq
    public static String bbsPostsUrl = sqApiHost + "/XXBBSPosts.php";

    public static String bbsDataUrl = sqApiHost + "/XXBBSData.php";

    public static String bbsMessageCenterUrl = sqApiHost + "/XXBBSMessageCenter.php";

    // userapi
    public static final String userAccountUrl = userApiHost + "/userAccount.php";

    public static final String userUicoUrl = userApiHost + "/userUico.php?uico=";

    // assistapi
    public static final String touchProductUrl = assistApiHost + "/api/mark_touch_product.php";

    public static final String teDlUrl = assistApiHost + "/te_dl.php";

    public static final String touchAssistDataUrl = assistApiHost + "/XXTouchAssistData.php";

    public static final String touchAssistEngineUrl = assistApiHost + "/XXTouchAssistEngine.php";

    public static final String touchAssistFeedbackUrl = assistApiHost + "/XXTouchAssistFeedback.php";

    public static final String heartbreakUrl = assistApiHost + "/heartbreak";

    public static final String widgetDataUrl = assistApiHost2 + "/XXWidgetData.php";

    public static final String appAssistDataUrl = assistApiHost2 + "/XXAppAssistData.php";

    public static final String gameFindUrl = mainApiHost2 + "/GameFind.php";
    public static final String FIND_TAB_URL = mainApiHost2 + "/GameFind.php";

    public static String h5ActivityUrl = "http://h5.gamehub.example/deploy/huodongh5/index.html?channelid=28888";

    public static String rankListV2Url = mainApiHost2 + "/RankListV2.php";

    public static String rankListUrl = mainApiHost2 + "/RankList.php";

    public static String dataListAltUrl = mainApiHost2 + "/xxdatalist.php";
    public static String xxDataListAltUrl = mainApiHost2 + "/xxdatalist.php";

    public static String faqAndroidUrl = "http://www.toolbox.example/faq/android.html";

    public static String shimoDocUrl = "https://shimo.im/doc/o0C39tWY4PcjG28O";

    public static String shimoDocUrl2 = "https://shimo.im/doc/cdhgvqRn7zc0MrWg/";

    public static String multiAppListUrl = mainApiHost + "/XXMultiAppList.php";

    public static String xfcFaqUrl = "http://www.toolbox.example/faq/xfcFaq.html";

    public static String newsUrlFormat = "http://m.gamehub.example/app/xinwen/#gonglve?channelid=%d";

    public static String cdnFaqUrl = "http://cdn.toolbox.example/faq/android.html";
}
