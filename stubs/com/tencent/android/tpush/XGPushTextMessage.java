// Stand-in for XGPushTextMessage of Tencent's XG push SDK, which no registry serves.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String mContent;

    public XGPushTextMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
