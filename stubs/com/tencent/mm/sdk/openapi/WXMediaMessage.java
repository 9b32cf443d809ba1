// Stand-in for WXMediaMessage of Tencent's old WeChat SDK (libammsdk), which no registry serves.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    /** What a message carries: an image or a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
    public String title;
    public String description;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
