package com.alnoVo.qq;

import android.app.Activity;

import com.alnoVo.appmanager.ProtocolOpener;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

/**
 * Opens a QQ chat with a number; says so when QQ is not there.
 */
public class QqHelper {

    public static void openChat(Activity activity, String qqNumber) {
        if (!ProtocolOpener.open(activity, qqNumber, "wpa")) {
            ToastUtils.showMessage(R.string.qq_client_inavailable);
        }
    }
}
