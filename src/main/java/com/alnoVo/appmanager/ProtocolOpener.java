package com.alnoVo.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnoVo.log.Logger;

/**
 * Opens a QQ chat ("wpa") or a QQ group card ("group") in the QQ app.
 */
public class ProtocolOpener {

    /** The QQ address for number; null for an unknown type. */
    public static String buildUri(String number, String type) {
        if ("wpa".equals(type)) {
            return "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
        }
        if ("group".equals(type)) {
            return "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + number + "&card_type=group&source=qrcode";
        }
        return null;
    }

    /** False when number is empty or QQ cannot be opened. */
    public static boolean open(Context context, String number, String type) {
        String uri = buildUri(number, type);
        if (number == null || number.length() == 0 || uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Logger.error("ProtocolOpener", "cannot open QQ: " + e);
            return false;
        }
    }
}
