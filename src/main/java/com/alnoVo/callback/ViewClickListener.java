package com.alnoVo.callback;

/**
 * The two buttons of a state view: retry after an error, and a tap on the empty page.
 */
public interface ViewClickListener {

    void onRetry();

    void onEmptyClick();
}
