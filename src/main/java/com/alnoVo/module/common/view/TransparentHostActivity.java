package com.alnoVo.module.common.view;

import android.app.Activity;
import android.os.Bundle;

import com.alnoVo.module.common.utils.DialogParams;
import com.alnoVo.module.common.utils.DialogUtils;

/**
 * Transparent activity that hosts the common dialog when only the application context is at hand.
 * The dialog's params are handed over through setPendingData before the start.
 */
public class TransparentHostActivity extends Activity {

    private static DialogParams sPendingData;

    public static void setPendingData(DialogParams params) {
        sPendingData = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sPendingData == null) {
            finish();
            return;
        }
        DialogUtils.showCommonDialog(this, sPendingData);
    }
}
