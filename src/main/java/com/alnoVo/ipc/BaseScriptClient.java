package com.alnoVo.ipc;

import android.content.Context;
import android.content.Intent;

import com.alnoVo.ipc2.IClientCallback;
import com.alnoVo.ipc2.IScriptClient;
import com.alnoVo.log.Logger;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;
import com.alnoVo.runner.ScriptRunConfig;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.script.ScriptDao;
import com.alnoVo.script.ScriptRequest;
import com.alnoVo.script.ScriptService;
import com.alnoVo.scriptengine.ScriptEngineLoader;
import com.alnoVo.service.EventManager;
import com.alnoVo.util.AppContext;
import com.xxscript.engine.IScriptEngineRunner;
import com.xxscript.engine.ScriptEngineRunnerParam;

/**
 * Script-runner binder of the script process: fetches a script and hands it to the engine, and
 * tells the float client how the run went. Subclasses supply the engine.
 */
public abstract class BaseScriptClient extends IScriptClient.Stub {

    private static final String TAG = "BaseScriptClient";

    protected boolean mIsScriptRunning = false;
    private int mRunningScriptId;

    protected abstract IScriptEngineRunner getScriptRunner();

    @Override
    public void startScript(int scriptId) {
        final ProcessInfo script = ScriptDao.getInstance().getScript(scriptId);
        // Result codes of ScriptRequest.downloadScript: 0 ok, 1 refused by the server, else failed.
        ProtoResult result = ScriptRequest.downloadScript(scriptId, new ResponseListener() {
            @Override
            public void onSuccess(ProtoResult result) {
            }

            @Override
            public void onFailure(ProtoResult result) {
            }

            @Override
            public void onProgress(int what, int percent) {
                Logger.debug(TAG, "download progress " + percent);
                EventManager.getInstance().post(1103, script != null && script.isUpdateAvailable(), what, percent);
            }
        });
        if (result.getErrorCode() != 0) {
            Logger.debug(TAG, "download script " + scriptId + " failed, code " + result.getErrorCode());
            IClientCallback client = getFloatClient();
            try {
                if (result.getErrorCode() == 1) {
                    client.onScriptForbidden(scriptId);
                } else {
                    client.onScriptError("脚本下载失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (script != null && script.isUpdateAvailable()) {
            onUpdateSuccess();
        } else {
            onDownloadSuccess();
        }
        EventManager.getInstance().post(1104);
        // XSP3 scripts were saved as a file, the others came as content
        ScriptEngineLoader.LoadResult loaded = (ScriptEngineLoader.LoadResult) result.getData();
        runScript(scriptId, loaded.scriptPath, loaded.scriptData);
    }

    @Override
    public void startLocalScript(String localScript) {
        Logger.debug(TAG, "start local script " + localScript);
        runScript(0, localScript, null);
    }

    /**
     * Hands the script (its file, or its content) to the engine and runs it; local scripts run as
     * id 0.
     */
    private void runScript(int scriptId, String scriptPath, byte[] scriptData) {
        IScriptEngineRunner runner = getScriptRunner();
        ScriptRunConfig config = new ScriptRunConfig();
        config.scriptPath = scriptPath;
        config.scriptData = scriptData;
        runner.doGentRoot(config, new ScriptEngineRunnerParam(), 0, null);
        runner.doRun();
        mIsScriptRunning = runner.isRunning();
        mRunningScriptId = scriptId;
        onRunSuccess();
        try {
            getFloatClient().onScriptRunSuccess(scriptId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isScriptRunning() {
        return mIsScriptRunning;
    }

    /**
     * A volume key while the stop-by-volume-key setting is on: either key stops the running script.
     */
    @Override
    public void onVolumeChange(boolean volumeUp) {
        if (isScriptRunning()) {
            stopScript();
        }
    }

    @Override
    public void stopScript() {
        getScriptRunner().doStop();
        mIsScriptRunning = false;
        try {
            getFloatClient().onScriptStop(mRunningScriptId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAll() {
        stopScript();
        getScriptRunner().releaseScript();
    }

    /**
     * Stops the script service; its process ends with it.
     */
    @Override
    public void stopProcess() {
        stopAll();
        Context context = AppContext.getContext();
        context.stopService(new Intent(context, ScriptService.class));
    }

    @Override
    public void restartFromShell() {
        ShellServerClient.getInstance().restartFromShell();
    }

    @Override
    public void onEnvironmentReady() {
        getScriptRunner().engineEnvInit(ScriptRuntimeManager.getRuntimeMode().ordinal());
    }

    @Override
    public void onScriptError() {
        mIsScriptRunning = false;
        try {
            getFloatClient().onScriptError("脚本运行出错");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onUpdateSuccess() {
    }

    protected void onDownloadSuccess() {
    }

    protected void onRunSuccess() {
    }

    protected IClientCallback getFloatClient() {
        return ScriptRuntimeManager.getFloatClient();
    }
}
