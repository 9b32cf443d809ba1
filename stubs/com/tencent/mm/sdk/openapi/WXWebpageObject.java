// Stand-in for WXWebpageObject of Tencent's old WeChat SDK (libammsdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
