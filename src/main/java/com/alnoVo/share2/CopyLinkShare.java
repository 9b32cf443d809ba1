/*
 * Share target that puts the content's copy text on the clipboard through ClipboardUtils; it only
 * supplies a label and an icon for the share list and starts no activity.
 */
package com.alnoVo.share2;

import android.content.Context;

import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareTarget;
import com.alnoVo.util.ClipboardUtils;
import com.yxxinglin.xzid499447.R;

public class CopyLinkShare implements ShareTarget {

    @Override
    public String getLabel() {
        return "复制链接";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_copy_link;
    }

    @Override
    public void share( Context context, ShareContent content ) {
        ClipboardUtils.copyText( context, content.getCopyText() );
    }
}
