// Stand-in for InjectDialogHandler of the outside senior-script injector
// (com.flamingo.script.model.senior), which no registry serves. Injection needs a root shell,
// which the stand-in does not have, so every attempt fails and nothing is ever injected.
package com.flamingo.script.model.senior;

import com.alnoVo.prefs.PrefsUtil;

public class InjectDialogHandler {

    private InjectHelper.InjectCallback mCallback;

    public void setCallback(InjectHelper.InjectCallback callback) {
        mCallback = callback;
    }

    /** Starts an attempt and reports its end to the callback; the user's authorisation is recorded first. */
    public void showInitInjectDialog() {
        if (mCallback == null) {
            return;
        }
        mCallback.onInjectBegin();
        // the user authorised in the dialog (read by rootactivity/SeniorPluginSettingActivity)
        PrefsUtil.putBoolean("SPKEY_HAS_USER_AUTHORIZE_INJECT", true);
        mCallback.onInjectFailure();
    }

    public static boolean isInjected() {
        return false;
    }

    public static boolean isAlreadyInjected() {
        return isInjected();
    }
}
