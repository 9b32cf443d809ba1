package com.alnoVo.Configs;

import com.alnoVo.util.AppContext;
import com.alnoVo.util.AppContext;

public class BroadcastActions {
    public static final String ACTION_GUILD_INFO_CHANGED = AppContext.getContext().getPackageName() + ".ACTION_GUILD_INFO_CHANGED";
    public static final String ACTION_OPEN_GAME_SPEED_VIEW_RESET = AppContext.getContext().getPackageName() + ".open_game_speed_view_reset";
    public static final String ACTION_GIFT_CHANGE = AppContext.getContext().getPackageName() + ".gift_change";
    public static final String ACTION_MYGAME_SORT_CHANGE = AppContext.getContext().getPackageName() + ".ACTION_MYGAME_SORT_CHANGE";
    public static final String ACTION_GAME_OPEN = AppContext.getContext().getPackageName() + ".GAME_OPEN";

    public static final String ACTION_REFRESH_PERSON_DATA = AppContext.getContext().getPackageName() + ".ACTION_REFRESH_PERSON_DATA";

    public static final String ACTION_REFRESH_FLOWER_AND_HONEY = AppContext.getContext().getPackageName() + ".ACTION_REFRESH_FLOWER_AND_HONEY";

    public static final String ACTION_SCRIPT_CHANGE = AppContext.getContext().getPackageName() + "ACTION_SCRIPT_CHANGE";

    public static final String ACTION_DOWNLOAD_CHANGE = "com.alnoVo.download_change";

    public static final String ACTION_REBOOT_APP = AppContext.getContext().getPackageName() + ".ACTION_REBOOT_APP";

    public static final String ACTION_PLUGIN_REFRESH = AppContext.getContext().getPackageName() + ".ACTION_PLUGIN_REFRESH";

    public static final String ACTION_MY_GAME_FRAGMENT_SLIDE_TOP = AppContext.getContext().getPackageName() + ".ACTION_MY_GAME_FRAGMENT_SLIDE_TOP";
}
