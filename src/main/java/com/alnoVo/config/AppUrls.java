package com.alnoVo.config;

import com.alnoVo.Configs.ApiUrls;

/**
 * Server and guide-page addresses beside Configs/ApiUrls.
 */
public class AppUrls {
    // protocol requests
    public static final String PACKAGE_STATE_URL = ApiUrls.packageStateUrl;
    /** Command 2102, query type 1 (script info). */
    public static final String SCRIPT_INFO_URL = ApiUrls.touchAssistDataUrl;
    /** Command 2102, sub-command 0xF, the same call ApiUrls.touchProductUrl serves for setScriptActive. */
    public static final String SCRIPT_ENABLE_URL = ApiUrls.touchProductUrl;
    /** Command 2101, sub-command 3 (script file). */
    public static final String SCRIPT_DOWNLOAD_URL = ApiUrls.touchAssistDataUrl;
    /** Command 2202 (product lists), like the other 2202 requests. */
    public static final String PRODUCT_LIST_URL = ApiUrls.appAssistDataUrl;

    // guide pages
    public static final String fallbackWebUrl = ApiUrls.xfcFaqUrl;
    public static final String rootGuideUrl = "http://www.toolbox.example/faq/root.html";
    public static final String NOROOT_ACTIVE_GUIDE_URL = "http://www.toolbox.example/faq/noroot.html";
    public static final String NAVIGATION_KEYS_GUIDE_URL = "http://www.toolbox.example/faq/navigation_keys.html";
    public static final String BACKGROUND_SETTING_URL = "http://www.toolbox.example/faq/background.html";
    public static final String KEEP_ALIVE_GUIDE_URL = "http://www.toolbox.example/faq/keep_alive.html";
    public static final String SENIOR_DEPLOY_RETRY_URL = "http://www.toolbox.example/faq/senior_deploy.html";
}
