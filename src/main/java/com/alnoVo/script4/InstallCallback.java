package com.alnoVo.script4;

import android.view.View;

import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.util.AppContext;
import com.yxxinglin.xzid499447.R;

/**
 * Wraps a caller's listener for the install-only path. After a success it adds a one-time notice
 * and the senior script hint; every other callback is forwarded unchanged.
 */
class InstallCallback implements ScriptInstallCenter.ScriptInstallListener {

    final ScriptInstallCenter installCenter;
    final ScriptInstallCenter.ScriptInstallListener listener;
    final boolean alreadyExists;
    final ProcessInfo script;

    /**
     * listener must be non-null, since every callback forwards to it directly.
     */
    InstallCallback(ScriptInstallCenter installCenter, ScriptInstallCenter.ScriptInstallListener listener, boolean alreadyExists, ProcessInfo script) {
        this.installCenter = installCenter;
        this.listener = listener;
        this.alreadyExists = alreadyExists;
        this.script = script;
    }

    @Override
    public void onInstallSuccess(ProcessInfo userScript) {
        // The caller hears of success first, before any dialog is built.
        listener.onInstallSuccess(userScript);
        if (!alreadyExists) {
            // When the user has opted out of the success notice, only the senior hint is shown.
            if (PrefsUtil.getBoolean("hide_add_script_success_hint_dialog", false)) {
                installCenter.showSeniorScriptHint(script);
                return;
            }
            // Shown only for a first add. The senior hint follows from the dialog callback, so the
            // two dialogs never stack.
            DialogBuilder.DialogConfig config = new DialogBuilder.DialogConfig.Builder()
                    .setShowCancelButton(false)
                    .setCancelable(false)
                    .setForceShow(true)
                    .setTitle(AppContext.getCurrentActivity().getResources().getString(R.string.common_tips))
                    .setCallback(new DialogBuilder.DialogConfig.ButtonCallback() {
                        @Override
                        public void onAction() {
                            installCenter.showSeniorScriptHint(script);
                        }
                    })
                    .setPositiveText(AppContext.getCurrentActivity().getResources().getString(R.string.i_know))
                    .setNegativeText(AppContext.getCurrentActivity().getResources().getString(R.string.script_dialog_never_notify_again))
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opting out sets the flag that the check above reads on later
                            // installs.
                            PrefsUtil.putBoolean("hide_add_script_success_hint_dialog", true);
                        }
                    })
                    .build();
            ActionTracker.getInstance().show(1617, config);
        } else {
            installCenter.showSeniorScriptHint(script);
        }
    }

    @Override
    public void onInstallFailed(ProcessInfo userScript) {
        listener.onInstallFailed(userScript);
    }

    @Override
    public void onUninstallSuccess(ProcessInfo userScript) {
        listener.onUninstallSuccess(userScript);
    }

    @Override
    public void onUninstallFailed(ProcessInfo userScript) {
        listener.onUninstallFailed(userScript);
    }
}
