package com.alnoVo.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnoVo.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a screen, or starts a service, by route name. The entry points (build, to, open, route,
 * from, page) all return a Route; its extras and flags go into the Intent, and navigate, start
 * or open (the same call) sends it.
 */
public class PageRouter {
    private static final String TAG = "PageRouter";
    private static final String PKG = "com.alnoVo.";

    /** Route name -> class name of the activity. */
    private static final Map<String, String> ACTIVITIES = new HashMap<String, String>();
    /** Route name -> class name of the service. */
    private static final Map<String, String> SERVICES = new HashMap<String, String>();

    static {
        ACTIVITIES.put("main", PKG + "View.MainActivity");
        ACTIVITIES.put("web", PKG + "View.WebViewActivity");
        // the login screen's class declared for single-instance launches
        ACTIVITIES.put("login_single_instance", PKG + "module.user.view.activity.DerivedLoginActivity");
        ACTIVITIES.put("script_detail", PKG + "View.ScriptDetailActivity");
        ACTIVITIES.put("edit_game", PKG + "module.game.view.activity.QuickLaunchEditActivity");
        ACTIVITIES.put("common_type_script_list", PKG + "module.script.view.activity.ModuleScriptListActivity");
        ACTIVITIES.put("senior_plugin_setting", PKG + "rootactivity.SeniorPluginSettingActivity");
        ACTIVITIES.put("script_root_device_method_list", PKG + "rootactivity.RootMethodListActivity");
        ACTIVITIES.put("root_tool_list", PKG + "View.RootToolActivity");
        ACTIVITIES.put("script_mode_setting", PKG + "rootactivity.ScriptModeSettingActivity");
        // screens opened by report.ClickReporter
        ACTIVITIES.put("game_detail", PKG + "View.DownloadDetailActivity");
        ACTIVITIES.put("gift_detail", PKG + "View.GiftDetailActivity");
        ACTIVITIES.put("loading_data", PKG + "View.LoadingDataActivity");
        ACTIVITIES.put("my_gift", PKG + "View.UserModule.MyGameGiftActivity");
        ACTIVITIES.put("my_script", PKG + "View.ScriptManagerActivity");
        ACTIVITIES.put("multi_app", PKG + "View.MultiLaunchActivity");
        ACTIVITIES.put("ocr_lib", PKG + "View.OcrLibActivity");
        ACTIVITIES.put("feedback", PKG + "View.FeedbackActivity");
        ACTIVITIES.put("setting", PKG + "View.SettingActivity");
        ACTIVITIES.put("volume_setting", PKG + "View.VolumeSettingActivity");
        ACTIVITIES.put("user_info", PKG + "View.UserModule.MyDetailActivity");
        ACTIVITIES.put("user_center", PKG + "module.my.MyActivity");
        ACTIVITIES.put("search", PKG + "module.search.view.activity.SearchActivity");
        ACTIVITIES.put("download_manager", PKG + "module.download.view.DownloadAndDownloadAndUpdateActivity");
        ACTIVITIES.put("category", PKG + "module.category.view.CategoryActivity");
        ACTIVITIES.put("category_list", PKG + "module.category.view.CategoryListActivity");
        ACTIVITIES.put("module_game_list", PKG + "module.game.view.activity.ModuleGameListActivity");
        ACTIVITIES.put("buy_web", PKG + "View.script.BuyWebViewActivity");
        // pages a banner names by page id (appmanager.BannerClickHandler)
        ACTIVITIES.put("game_rank", PKG + "module.game.view.activity.XXGameRankActivity");
        ACTIVITIES.put("crack_game", PKG + "crackgame.CrackGameActivity");
        ACTIVITIES.put("gift_center", PKG + "module.gift.view.activity.GameGiftCenterActivity");
        SERVICES.put("float_view_service", PKG + "service.FloatViewService");
    }

    public static Route build(String route) {
        return new Route(route);
    }

    public static Route to(String route) {
        return new Route(route);
    }

    public static Route open(String route) {
        return new Route(route);
    }

    public static Route route(String route) {
        return new Route(route);
    }

    public static Route from(String route) {
        return new Route(route);
    }

    public static Route page(String route) {
        return new Route(route);
    }

    /** The class a route opens, or null for an unknown route. */
    public static String resolve(String route) {
        String cls = ACTIVITIES.get(route);
        return cls != null ? cls : SERVICES.get(route);
    }

    /** True when the route starts a service rather than a screen. */
    public static boolean isService(String route) {
        return SERVICES.containsKey(route);
    }

    /** One navigation being built. */
    public static class Route {
        private final String mRoute;
        private final Intent mIntent = new Intent();

        Route(String route) {
            mRoute = route;
        }

        public Route withString(String key, String value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Route withParam(String key, String value) {
            return withString(key, value);
        }

        public Route putExtra(String key, int value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Route putExtra(String key, boolean value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Route putExtra(String key, byte[] value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Route putExtra(String key, Bundle value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Route putExtra(String key, Serializable value) {
            mIntent.putExtra(key, value);
            return this;
        }

        public Route addFlags(int flags) {
            mIntent.addFlags(flags);
            return this;
        }

        /** The Intent this route sends from context, or null for an unknown route. */
        public Intent buildIntent(Context context) {
            String cls = resolve(mRoute);
            if (cls == null) {
                return null;
            }
            Intent intent = new Intent(mIntent);
            intent.setClassName(context, cls);
            if (!isService(mRoute) && !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }

        /** Opens the screen or starts the service; false when the route is unknown or fails. */
        public boolean navigate(Context context) {
            if (context == null) {
                Logger.error(TAG, "no context for route " + mRoute);
                return false;
            }
            Intent intent = buildIntent(context);
            if (intent == null) {
                Logger.error(TAG, "unknown route " + mRoute);
                return false;
            }
            try {
                if (isService(mRoute)) {
                    context.startService(intent);
                } else {
                    context.startActivity(intent);
                }
                return true;
            } catch (RuntimeException e) {
                Logger.error(TAG, "route " + mRoute + " failed: " + e);
                return false;
            }
        }

        public boolean start(Context context) {
            return navigate(context);
        }

        public boolean open(Context context) {
            return navigate(context);
        }
    }
}
