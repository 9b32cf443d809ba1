package com.alnoVo.share;

import android.content.Context;

/**
 * One place content can be shared to (a chat app, a copied link, a QR code).
 */
public interface ShareTarget {
    String getLabel();

    int getIconRes();

    void share(Context context, ShareContent content);
}
