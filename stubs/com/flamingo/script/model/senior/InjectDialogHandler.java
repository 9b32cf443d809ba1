// Stand-in for InjectDialogHandler of the outside senior-script injector
// (com.flamingo.script.model.senior), which no registry serves. Injection needs a root shell,
// which the stand-in does not have, so every attempt fails and nothing is ever injected.
package com.flamingo.script.model.senior;

public class InjectDialogHandler {

    private InjectHelper.InjectCallback mCallback;

    public void setCallback(InjectHelper.InjectCallback callback) {
        mCallback = callback;
    }

    /** Starts an attempt and reports its end to the callback. */
    public void showInitInjectDialog() {
        if (mCallback == null) {
            return;
        }
        mCallback.onInjectBegin();
        mCallback.onInjectFailure();
    }

    public static boolean isInjected() {
        return false;
    }

    public static boolean isAlreadyInjected() {
        return isInjected();
    }
}
