package com.alnoVo.Configs;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.alnoVo.util.AppContext;

@SuppressLint("SdCardPath")
public class Params {
    public static final String dataDir = "/data/data/" + AppContext.getPackageName()
            + "/";
    public static final String accountsFile = dataDir + "accounts.plist";
    public static final String speedConfigFile = dataDir + "xx-filter/speed.conf";
    public static final String xxFilterDir = dataDir + "xx-filter";
    public static final String userInfoFile = dataDir + "userinfo.plist";

    public static final String externalDir = Environment.getExternalStorageDirectory().toString() + "/" + AppContext.getPackageName() + "/";
    public static final String scriptDir = "/sdcard/" + AppContext.getPackageName() + "/script/";
    public static final String serviceDataDir = externalDir + "service_data";
    public static final String shareDataFile = externalDir + "share_data"; // 分享数据
    public static final String videosDir = externalDir + "videos";
    public static final String databaseDir = externalDir + "database/";

    public static final String splashInfoFile = dataDir + "splash_info";
    public static final String splashPicDir = dataDir + "splash_pic/";

    public static final String downloadRecommendFile = dataDir + "download_recommand";


    public static int CHANNEL_ID = 100; // 渠道ID
    public static int NO_SPLASH_FRONT_CHANNEL_A = 102;
    public static int NO_SPLASH_FRONT_CHANNEL_B = 119;
    public static int NO_SPLASH_FRONT_CHANNEL_C = 118;
    public static int RED_PACKET_FILTER_CHANNEL_ID = 122;
    public static int NO_SPLASH_FRONT_CHANNEL_D = 124;
    // Channel whose main screen hides the search box; its number is not known, -1 matches none
    public static int SEARCH_HIDDEN_CHANNEL_ID = -1;
    // Channel whose find tab hides the multi-open entries; its number is not known, -1 matches none
    public static int MULTI_OPEN_HIDDEN_CHANNEL = -1;
    // Channel whose search results drop red-packet apps; its number is not known, -1 matches none
    public static int RED_PACKET_HIDDEN_CHANNEL_ID = -1;
}
