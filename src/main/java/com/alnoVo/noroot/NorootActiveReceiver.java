/*
 * Reacts to a package-specific broadcast by asking RootManager for a mode and reporting the
 * outcome through NorootActiveStateCenter. It does nothing when root is already granted and the
 * root mode is 2. Otherwise the mode name comes from the MODE_NAME extra and defaults to "shell".
 * The request runs with silent set to false, and its result is posted to the main thread before
 * listeners hear whether it succeeded and whether the requested name was "root".
 */
package com.alnoVo.noroot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alnoVo.log.Logger;
import com.alnoVo.root.RootManager;
import com.alnoVo.root.RootManager.ModeCallback;
import com.alnoVo.root.RootManager.ModeCallback.ModeResult;

public class NorootActiveReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        boolean hasRoot = RootManager.getInstance().isRootGranted();
        int rootMode = RootManager.getInstance().getRootMode();
        if (hasRoot && rootMode == 2) {
            // if has root, ignore
            return;
        }

        // modeName
        String modeName = "shell";
        if (intent.hasExtra("MODE_NAME")) {
            modeName = intent.getStringExtra("MODE_NAME");
        }

        Logger.debug("NorootActiveReceiver", "modeName " + modeName);

        // "root".equals keeps this false when the extra is present but holds a null value.
        final boolean isRoot = "root".equals(modeName);


        RootManager.getInstance().setSilent(false);
        RootManager.getInstance().requestMode(new ModeCallback() {
            @Override
            public void onModeResult(ModeResult result) {

                // switch to main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than CODE_SUCCESS counts as failure.
                        boolean succ = result.getCode() == RootManager.CODE_SUCCESS;

                        NorootActiveStateCenter.getInstance().notifyStateChanged(succ, isRoot);
                    }
                });
            }
        });

    }

    /**
     * The action carries the package name, so for package "a.b" it is
     * "ACTION_START_SHELL_SHELL_SUCC_a.b".
     */
    public void register(Context context) {
        // 注册广播接收器
        context.registerReceiver(this, new IntentFilter("ACTION_START_SHELL_SHELL_SUCC_" + context.getPackageName()));

    }
}
