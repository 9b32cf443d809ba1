// Stand-in for ScriptEngineRunner_AllShell of the outside script engine SDK (com.xxscript.engine),
// which no registry serves. It keeps the runner's state in this process only: there is no script
// interpreter and no root shell behind it, so shell set-up reports failure and nothing executes.
package com.xxscript.engine;

import android.app.Application;
import android.content.Context;

import com.alnoVo.runner.ScriptRunConfig;

public class ScriptEngineRunner_AllShell implements IScriptEngineRunner {

    private static final String ENGINE_VERSION = "0.0-standin";

    private static ScriptEngineRunner_AllShell sInstance;

    private boolean mRunning;
    private boolean mPaused;
    private String mHeartBreakUrl;
    private ScriptRunConfig mConfig;

    private ScriptEngineRunner_AllShell() {
    }

    /** The engine is one per process, whichever entry point asks for it. */
    public static synchronized IScriptEngineRunner getNewInstance(Application application) {
        if (sInstance == null) {
            sInstance = new ScriptEngineRunner_AllShell();
        }
        return sInstance;
    }

    @Override
    public void doGentRoot_2Mode(ScriptRunConfig config, ScriptEngineRunnerParam param, int timeout, Class tool) {
        // No root shell to obtain here.
    }

    @Override
    public synchronized void doGentRoot(ScriptRunConfig config, ScriptEngineRunnerParam param, int timeout, Class tool) {
        // No root shell to obtain here; the configuration's script is the one doRun runs.
        mConfig = config;
    }

    /** The last run configuration: the script doRun runs. */
    public synchronized ScriptRunConfig getRunConfig() {
        return mConfig;
    }

    @Override
    public synchronized void doRun() {
        mRunning = true;
        mPaused = false;
    }

    @Override
    public synchronized void doStop() {
        mRunning = false;
        mPaused = false;
    }

    @Override
    public synchronized void doPause() {
        if (mRunning) {
            mPaused = true;
        }
    }

    @Override
    public synchronized void doContinue() {
        mPaused = false;
    }

    @Override
    public synchronized boolean isRunning() {
        return mRunning && !mPaused;
    }

    @Override
    public String getEngineVersion() {
        return ENGINE_VERSION;
    }

    @Override
    public boolean ShellEnvInit(Class tool, int timeout) {
        return false;
    }

    @Override
    public boolean ShellEnvInit(Class tool, int timeout, String appName) {
        return false;
    }

    @Override
    public void hideAllView() {
        // The stand-in shows no views of its own.
    }

    @Override
    public void showAllView() {
    }

    @Override
    public void setService(Context service) {
    }

    @Override
    public void setVerifyUrl(String verifyUrl) {
        // The stand-in contacts no server, so only the heartbeat address (read back) is kept.
    }

    @Override
    public synchronized void setHeartBreakUrl(String heartbreakUrl) {
        mHeartBreakUrl = heartbreakUrl;
    }

    @Override
    public synchronized String getHeatBreakUrl() {
        return mHeartBreakUrl;
    }

    @Override
    public void setFeedbackUrl(String feedbackUrl) {
    }

    @Override
    public void doFeedback(int scriptId, int feedScriptTime, String scriptVersion, byte[] message, long userId, String email, int feedbackType) {
        // No engine service to hand the report to.
    }

    @Override
    public void setCopyResultText(String verifyText, String qunText) {
    }

    @Override
    public synchronized void releaseScript() {
        mRunning = false;
        mPaused = false;
    }

    @Override
    public void engineEnvInit(int runMode) {
    }

    @Override
    public void restartServiceContinueRunScript(ScriptEngineRunnerListener listener, Class tool, int timeout) {
        // No engine service to restart.
    }
}
