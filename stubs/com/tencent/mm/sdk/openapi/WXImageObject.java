// Stand-in for WXImageObject of Tencent's old WeChat SDK (libammsdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    private String mImagePath;

    public void setImagePath(String path) {
        mImagePath = path;
    }
}
