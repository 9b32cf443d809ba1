package com.alnoVo.module.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * What DialogUtils.showCommonDialog shows: title, message, button texts, an optional extra view,
 * and the listener its buttons call (neither button dismisses the dialog by itself).
 */
public class DialogParams {
    public boolean cancelable = true;
    public boolean showTitle = true;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean hideNegative;
    public Listener listener;
    public View extendView;

    public View getExtendView() {
        return extendView;
    }

    public interface Listener {
        void onPositive(Dialog dialog, Context context);

        void onNegative(Dialog dialog, Context context);
    }
}
