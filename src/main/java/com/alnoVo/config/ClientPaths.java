package com.alnoVo.config;

import com.alnoVo.Configs.Params;

/**
 * Files the client writes.
 */
public class ClientPaths {
    /** Log of the script service process. */
    public static String logFilePath = Params.externalDir + "log/script_service.log";
}
