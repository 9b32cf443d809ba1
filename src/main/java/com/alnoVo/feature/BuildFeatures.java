package com.alnoVo.feature;

import com.alnoVo.log.Logger;

/**
 * Optional features of this build, set from the meta-data switches (MetaConfig.loadMetaData).
 */
public class BuildFeatures {
    public static boolean optionalFeatureEnabled;
    public static boolean extraFeatureEnabled;

    /** Applies the flags after they were changed. Nothing in this build reads them yet. */
    public static void refresh() {
        Logger.info("BuildFeatures", "optional=" + optionalFeatureEnabled + " extra=" + extraFeatureEnabled);
    }
}
