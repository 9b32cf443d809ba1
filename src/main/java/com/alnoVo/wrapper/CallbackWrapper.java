/*
 * Stores a CallbackRegistry.Callback passed to its constructor in a private field.
 */
package com.alnoVo.wrapper;

import com.alnoVo.callback.CallbackRegistry;

public class CallbackWrapper {

    private CallbackRegistry.Callback callback;

    public CallbackWrapper(CallbackRegistry.Callback callback) {
        this.callback = callback;
    }

}
