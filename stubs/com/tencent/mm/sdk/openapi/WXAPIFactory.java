// Stand-in for WXAPIFactory of Tencent's old WeChat SDK (libammsdk), which no registry serves.
// The handle it makes has no WeChat client behind it: every request reports WeChat unavailable.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Nothing to register with: no WeChat client is reachable from here.
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }
        };
    }
}
