package com.alnoVo.utils;

import android.content.Context;
import android.content.Intent;

import com.alnoVo.router.PageRouter;

/**
 * Opens the main screen at a tab named as the app names it.
 */
public class MainTabUtils {
    /** Tab names in the order of MainActivity's INTENT_KEY_TAB values (0 home ... 3 find). */
    private static final String[][] TABS = {
            {"我的游戏", "首页", "我的"},
            {"游戏", "游戏中心"},
            {"脚本"},
            {"发现"},
    };
    /** FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP, as the other callers of route "main" use. */
    private static final int FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    /** The INTENT_KEY_TAB value of a tab name, or -1. */
    public static int indexOf(String tabName) {
        for (int i = 0; i < TABS.length; i++) {
            for (String name : TABS[i]) {
                if (name.equals(tabName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Opens the main screen on the tab; an unknown name throws IllegalArgumentException. */
    public static void openTab(Context context, String tabName) {
        int index = indexOf(tabName);
        if (index < 0) {
            throw new IllegalArgumentException("no tab named " + tabName);
        }
        PageRouter.build("main").addFlags(FLAGS).putExtra("INTENT_KEY_TAB", index).navigate(context);
    }
}
