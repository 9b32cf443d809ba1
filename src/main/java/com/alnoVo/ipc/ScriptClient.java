/*
 * Singleton script client that debounces starts, records whether any script has run successfully,
 * and lazily builds the engine runner that BaseScriptClient drives. startScript drops further
 * starts for three seconds after one is accepted. onRunSuccess clears the inherited running flag
 * and sets a success flag, which onUpdateSuccess reads to decide on a restart toast through the
 * float client. getScriptRunner creates the engine once, after the proxy's injection check and
 * log-tool setup, and wraps it in ScriptEngineRunnerDelegate, a pass-through that forwards every
 * IScriptEngineRunner call unchanged; isScriptRunning asks that runner rather than a stored flag.
 */
package com.alnoVo.ipc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.runner.ScriptRunConfig;
import com.alnoVo.util.AppContext;
import com.xxscript.engine.IScriptEngineRunner;
import com.xxscript.engine.ScriptEngineRunnerListener;
import com.xxscript.engine.ScriptEngineRunnerParam;
import com.xxscript.engine.ScriptEngineRunnerProxy;
import com.xxscript.engine.ScriptEngineRunner_AllShell;

public class ScriptClient extends BaseScriptClient {

    private static final String TAG = "AdvanceScriptClientImpl";

    /**
     * Set by onRunSuccess and never cleared in this class, so after the first successful run every
     * later update shows the restart toast.
     */
    private boolean mHasRunSuccess = false;
    /**
     * Debounce flag for startScript: set when a start is accepted and cleared on the main looper
     * 3000 ms later.
     */
    private boolean mIsBlock = false;

    private static ScriptClient sInstance;
    /**
     * Created on first use by getScriptRunner and reused afterwards.
     */
    private IScriptEngineRunner mIScriptEngineRunner;

    private ScriptClient() {}

    public static ScriptClient getInstance() {
        if (sInstance == null) {
            synchronized (ScriptClient.class) {
                if (sInstance == null) {
                    sInstance = new ScriptClient();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void startScript(final int id) {
        // Example: starts requested at 0 s and 1 s leave only the first running, because the
        // second finds the flag still set and returns; a start at 3.1 s is accepted again.
        if (mIsBlock) {
            return;
        }
        mIsBlock = true;
        super.startScript(id);
        // The reset is posted to the main looper whatever thread called, so the flag is cleared on
        // the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsBlock = false;
            }
        },3000L );
    }

    @Override
    public void restartFromShell() {

    }

    @Override
    protected void onUpdateSuccess() {
        super.onUpdateSuccess();

        // The toast appears only once a run has succeeded; if the float client call throws, the
        // stack trace is printed and the update still counts as done.
        if (mHasRunSuccess) {
            try {
                getFloatClient().showToast("脚本已更新，重启游戏后生效");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDownloadSuccess() {
        super.onDownloadSuccess();
    }

    @Override
    protected void onRunSuccess() {
        // Clears the running flag held by BaseScriptClient and records the success for
        // onUpdateSuccess; super.onRunSuccess is not called.
        mIsScriptRunning = false;
        mHasRunSuccess = true;
    }

    @Override
    public boolean isScriptRunning() {
        // Asks the engine, since onRunSuccess above clears mIsScriptRunning.
        return getScriptRunner().isRunning();
    }

    @Override
    public void onVolumeChange(boolean val) {
        super.onVolumeChange(val);
    }

    @Override
    public void onScriptError() {

    }

    @Override
    public void startLocalScript(String scriptFileName) {
        super.startLocalScript(scriptFileName);
    }

    @Override
    protected IScriptEngineRunner getScriptRunner() {
        // Double-checked creation locked on the class object, the same lock getInstance uses, so
        // the injection check and log-tool setup run once, before the first runner exists.
        if (mIScriptEngineRunner == null) {
            synchronized (ScriptClient.class) {
                if (mIScriptEngineRunner == null) {
                    ScriptEngineRunnerProxy.checkInject();

                    ScriptEngineRunnerProxy.setScriptEngineLogTool();

                    // ScriptEngineRunner_AllShell.getNewInstance builds the engine on the
                    // application context; the delegate adds no behaviour of its own.
                    mIScriptEngineRunner = new ScriptEngineRunnerDelegate(ScriptEngineRunner_AllShell.getNewInstance(AppContext.getApplication()));
                }
            }
        }

        return mIScriptEngineRunner;
    }

    private class ScriptEngineRunnerDelegate implements IScriptEngineRunner {

        /**
         * Set once in the constructor; the wrapper keeps no other state, so every result below is
         * the wrapped runner's result.
         */
        private IScriptEngineRunner delegate;

        public ScriptEngineRunnerDelegate(IScriptEngineRunner runner) {
            delegate = runner;
        }

        @Override
        public void doGentRoot_2Mode(ScriptRunConfig config, ScriptEngineRunnerParam param, int timeout, Class tool) {
            delegate.doGentRoot_2Mode(config, param, timeout, tool);
        }

        @Override
        public void doGentRoot(ScriptRunConfig config, ScriptEngineRunnerParam param, int timeout, Class tool) {
            delegate.doGentRoot(config, param, timeout, tool);
        }

        @Override
        public void doRun() {
            delegate.doRun();
        }

        @Override
        public void doStop() {
            delegate.doStop();
        }

        @Override
        public void doPause() {
            delegate.doPause();
        }

        @Override
        public void doContinue() {
            delegate.doContinue();
        }

        @Override
        public boolean isRunning() {
            return delegate.isRunning();
        }

        @Override
        public String getEngineVersion() {
            return delegate.getEngineVersion();
        }

        @Override
        public boolean ShellEnvInit(Class tool, int timeout) {
            // Both ShellEnvInit overloads return the wrapped runner's answer; the three-argument
            // form also passes appName.
            return delegate.ShellEnvInit(tool, timeout);
        }

        @Override
        public boolean ShellEnvInit(Class tool, int timeout, String appName) {
            return delegate.ShellEnvInit(tool, timeout, appName);
        }

        @Override
        public void hideAllView() {
            delegate.hideAllView();
        }

        @Override
        public void showAllView() {
            delegate.showAllView();
        }

        @Override
        public void setService(Context service) {
            delegate.setService(service);
        }

        @Override
        public void setVerifyUrl(String verifyUrl) {
            delegate.setVerifyUrl(verifyUrl);
        }

        @Override
        public void setHeartBreakUrl(String heartbreakUrl) {
            delegate.setHeartBreakUrl(heartbreakUrl);
        }

        @Override
        public String getHeatBreakUrl() {
            return delegate.getHeatBreakUrl();
        }

        @Override
        public void setFeedbackUrl(String feedbackUrl) {
            delegate.setFeedbackUrl(feedbackUrl);
        }

        @Override
        public void doFeedback(int scriptId, int feedScriptTime, String scriptVersion, byte[] message, long userId, String email, int feedbackType) {
            // The message array is passed on as the same object, so the runner sees any later
            // change the caller makes to it.
            delegate.doFeedback(scriptId, feedScriptTime, scriptVersion, message, userId, email, feedbackType);
        }

        @Override
        public void setCopyResultText(String verifyText, String qunText) {
            delegate.setCopyResultText(verifyText, qunText);
        }

        @Override
        public void releaseScript() {
            delegate.releaseScript();
        }

        @Override
        public void engineEnvInit(int runMode) {
            delegate.engineEnvInit(runMode);
        }

        @Override
        public void restartServiceContinueRunScript(ScriptEngineRunnerListener listener, Class tool, int timeout) {
            delegate.restartServiceContinueRunScript(listener, tool, timeout);
        }
    }

}
