/*
 * Static helpers that read a name or id from an AppInfo message, taking it from the system-app or
 * normal-app sub-message according to the type field; the script helper only returns the game
 * name.
 */
package com.alnoVo.appinfo;

import com.alnoVo.proto.AppProto;
import com.alnoVo.proto.GameProto;

public class AppInfoHelper
{
    public static String getAppName(AppProto.AppInfo appInfo)
    {
        return isSystemApp(appInfo) ? appInfo.getSystemApp().getName() : appInfo.getNormalApp().getAppName();
    }

    public static int getAppId(AppProto.AppInfo appInfo)
    {
        return isSystemApp(appInfo) ? appInfo.getSystemApp().getId() : appInfo.getNormalApp().getId();
    }

    public static boolean isSystemApp(AppProto.AppInfo appInfo)
    {
        return appInfo.getType() == 1;
    }

    public static String getGameName(GameProto.ScriptInfo appInfo)
    {
        return appInfo.getGameName();
    }
}
