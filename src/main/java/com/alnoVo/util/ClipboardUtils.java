package com.alnoVo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copy(Context context, String text) {
        copyText(context, text);
    }

    /** Copies text and shows toast. */
    public static void copy(Context context, String text, String toast) {
        copyText(context, text);
        ToastUtils.show(context, toast);
    }
}
