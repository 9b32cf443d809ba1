package com.alnoVo.storage;

import com.alnoVo.Configs.Params;

/**
 * Folders of the app on external storage.
 */
public class AppPaths {
    /** Temporary files, e.g. the logs zipped for feedback. */
    public static final String TEMP_DIR = Params.externalDir + "temp";
}
