/*
 * Sends a script error report on a new thread, so callers return at once. The report bundles the
 * script id, error type and message with client info and the current account's uin and login key.
 * It goes through the script engine proxy, then the call is logged.
 */
package com.alnoVo.script;

import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.log.Logger;
import com.alnoVo.request.ClientInfo;
import com.alnoVo.util.AppContext;
import com.xxscript.engine.ScriptEngineRunnerProxy;

public class ScriptFeedbackHelper {

    public static void sendErrorFeedback(final int feedbackType, final int scriptId, final int errorType,
                                         final String errorMsg) {
        // A new thread is started for every report, and any failure inside it is not passed back
        // to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ScriptEngineRunnerProxy.newInstance(AppContext.getContext()).doFeedback(scriptId,
                        errorType, errorMsg, ClientInfo.createClientInfo().toByteArray(),
                        AccountManager.getInstance().getUin(), AccountManager.getInstance().getLoginKey(), feedbackType);
                Logger.d("ScriptErrorFeedbackHelp", "feedbackError " + scriptId + " " + errorType + " " + errorMsg);
            }
        }).start();
    }


}
