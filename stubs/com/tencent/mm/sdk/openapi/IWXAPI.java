// Stand-in for IWXAPI of Tencent's old WeChat SDK (libammsdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** True when WeChat took the request. */
    boolean sendReq(SendMessageToWX.Req req);
}
