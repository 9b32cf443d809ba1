package com.alnoVo.Configs;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alnoVo.feature.BuildFeatures;
import com.alnoVo.util.AppContext;

public class MetaConfig {
    public static boolean closeDownload = false;//关闭下载
    public static boolean closeScript = false;//关闭脚本
    public static boolean onlyNews = false;
    public static boolean payForScript = false;
    public static boolean noRootTips = false;
    public static boolean hideSpeed = false;
    public static boolean speedBoost = false;
    public static int speedLevel = 5;

    public static void loadMetaData() {
        try {
            ApplicationInfo appInfo = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getPackageName(), PackageManager.GET_META_DATA);
            closeDownload = appInfo.metaData.getBoolean("IS_CLOSE_DOWNLOAD", false);
            closeScript = appInfo.metaData.getBoolean("IS_CLOSE_SCRIPT", false);
            onlyNews = appInfo.metaData.getBoolean("IS_ONLY_NEWS", false);
            payForScript = appInfo.metaData.getBoolean("IS_PAY_FOR_SCRIPT", true);
            noRootTips = appInfo.metaData.getBoolean("IS_NO_ROOT_TIPS", false);
            hideSpeed = appInfo.metaData.getBoolean("IS_HIDE_SPEED", false);

            if (speedBoost) {
                speedLevel = 4;
            }

            BuildFeatures.optionalFeatureEnabled = false;
            BuildFeatures.extraFeatureEnabled = false;
            BuildFeatures.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
