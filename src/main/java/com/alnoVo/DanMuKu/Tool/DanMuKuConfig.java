package com.alnoVo.DanMuKu.Tool;

/**
 * Global settings of the float module, set once when FloatViewService starts.
 */
public class DanMuKuConfig {

    private static boolean sEnabled;
    private static String sGamePackageName;

    public static void init(boolean enabled, String gamePackageName) {
        sEnabled = enabled;
        sGamePackageName = gamePackageName;
    }
}
