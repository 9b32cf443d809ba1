package com.alnoVo.floatcontext;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context one float dialog is built with: a wrapper around the application context, fresh for
 * every dialog.
 */
public class DialogContext extends ContextWrapper {
    public DialogContext(Context base) {
        super(base);
    }
}
