// Stand-in for IScriptEngineRunner of the outside script engine SDK (com.xxscript.engine), which
// no registry serves.
package com.xxscript.engine;

import android.content.Context;

import com.alnoVo.runner.ScriptRunConfig;

public interface IScriptEngineRunner {

    void doGentRoot_2Mode(ScriptRunConfig config, ScriptEngineRunnerParam param, int timeout, Class tool);

    void doGentRoot(ScriptRunConfig config, ScriptEngineRunnerParam param, int timeout, Class tool);

    void doRun();

    void doStop();

    void doPause();

    void doContinue();

    boolean isRunning();

    String getEngineVersion();

    boolean ShellEnvInit(Class tool, int timeout);

    boolean ShellEnvInit(Class tool, int timeout, String appName);

    void hideAllView();

    void showAllView();

    void setService(Context service);

    void setVerifyUrl(String verifyUrl);

    void setHeartBreakUrl(String heartbreakUrl);

    String getHeatBreakUrl();

    void setFeedbackUrl(String feedbackUrl);

    void doFeedback(int scriptId, int feedScriptTime, String scriptVersion, byte[] message, long userId, String email, int feedbackType);

    void setCopyResultText(String verifyText, String qunText);

    void releaseScript();

    void engineEnvInit(int runMode);

    void restartServiceContinueRunScript(ScriptEngineRunnerListener listener, Class tool, int timeout);
}
