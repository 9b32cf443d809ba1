// Stand-in for Tencent, the entry class of Tencent's QQ Connect SDK, which no registry serves.
// No QQ client is reachable from here, so every share ends in onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private Context mContext;

    private Tencent(Context context) {
        mContext = context;
    }

    /** Null when there is no app id or context to work with. */
    public static Tencent createInstance(String appId, Context context) {
        if (appId == null || context == null) {
            return null;
        }
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError("QQ client not installed"));
        }
    }

    /** No share is ever left pending, so there is no result to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void releaseResource() {
        mContext = null;
    }
}
