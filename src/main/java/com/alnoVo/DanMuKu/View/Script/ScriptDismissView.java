package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.service.ScriptResults;

/**
 * Float window of tag 1015, opened with the engine's callback listener; it closes on back or a tap.
 */
public class ScriptDismissView extends BaseFloatView {

    public ScriptDismissView(Context context, ScriptResults.ListenerResult result) {
        super(context, result);
        cancelable = true;
    }
}
