// Stand-in for XGPushShowedResult of Tencent's XG push SDK, which no registry serves.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String mContent;
    private final String mCustomContent;

    public XGPushShowedResult(String content, String customContent) {
        mContent = content;
        mCustomContent = customContent;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}
