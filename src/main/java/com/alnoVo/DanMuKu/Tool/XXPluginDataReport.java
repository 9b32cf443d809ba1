package com.alnoVo.DanMuKu.Tool;

import com.alnoVo.service.FloatViewService;
import com.alnoVo.log.Logger;
import com.alnoVo.module.common.utils.DataReporter;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class XXPluginDataReport {

    private static final String TAG = "XXPluginDataReport";

    private static String mGameName;
    private static String mPluginVersion;
    private static int mUid;

    public static void setGamePluginInfo(String gameName, String pluginVersion, int uid) {
        mGameName = gameName;
        mPluginVersion = pluginVersion;
        mUid = uid;
    }

    public static void add(HashMap params) {
        if (params == null || params.size() == 0) {
            Logger.log(TAG, "params is empty.");
            return;
        }

        Logger.log(TAG, "plugin report " + params.toString());

        LinkedHashMap<String, String> eventParams = new LinkedHashMap<String, String>(params);
        eventParams.put("appName", FloatViewService.gameAppName);
        eventParams.put("version", "");

        DataReporter.getInstance().reportEventWithMap("XXDREID_Plugin_Function_Report", eventParams);
    }
}
