/*
 * Declares a nested Callback marker interface with no methods.
 */
package com.alnoVo.callback;

public interface CallbackRegistry {

    interface Callback {}

}
