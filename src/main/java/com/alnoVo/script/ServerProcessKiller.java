/*
 * Finds a process by a fixed name prefix, with the app package appended on Lollipop and later, by
 * grepping ps output, then kills it with kill -9. ProcessFinder picks the pid out of that output,
 * and when none is found nothing is killed. Shell output is only logged.
 */
package com.alnoVo.script;

import android.os.Build;

import com.alnoVo.log.Logger;
import com.alnoVo.log.ShellUtil;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ProcessFinder;

public class ServerProcessKiller {
    public static void killServerProcess() {
        Logger.i("UploadDebugLog", "killServerPrrocess");
        String processName = "xx_server_";
        // From Lollipop on, the expected process name carries the package name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            processName = "xx_server_" + AppContext.getPackageName();
        }
        Logger.i("UploadDebugLog", "processName " + processName);
        String cmdStr = "ps|grep " + processName;
        String str = ShellUtil.exec(cmdStr, true);
        Logger.i("UploadDebugLog", "str " + str);
        int pid = ProcessFinder.findProcessId(str, processName);
        // Only a positive pid is killed; anything else means no match was found.
        if (pid > 0) {
            str = ShellUtil.exec("kill -9 " + pid, true);
            Logger.i("UploadDebugLog", "str " + str);
        }
    }
}
