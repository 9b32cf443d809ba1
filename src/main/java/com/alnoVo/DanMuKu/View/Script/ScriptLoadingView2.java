package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;

/**
 * The script loading window under tag 1612; it behaves as ScriptLoadingView (tag 1610).
 */
public class ScriptLoadingView2 extends ScriptLoadingView {
    public ScriptLoadingView2(Context context) {
        super(context);
    }
}
