/*
 * Moments variant of WeChatShare: it reports its own click label and type value and records that
 * label in ShareDataStore. It then calls the inherited shareImage and shareWebpage with moments
 * true, so the request scene becomes the timeline. The retries and the thumbnail quality state
 * come from WeChatShare.
 */
package com.alnoVo.share2;

import android.content.Context;

import com.alnoVo.DanMuKu.Tool.ShareDataStore;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareTarget;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeChatMomentsShare extends WeChatShare implements ShareTarget {

    @Override
    public String getLabel() {
        return "微信朋友圈";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_wechatmoments;
    }

    @Override
    public void share( Context context, ShareContent content ) {
        if ( ShareDataStore.isEnabled() ) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put( "groupId", "" + ShareDataStore.getCount() );
            map.put( "platform", "微信朋友圈" );
            DataReporter.getInstance().reportEventWithMap( "XXDREID_Video_Share_Click", map );
            // The label is stored only when analytics are enabled, together with the click event.
            ShareDataStore.setLabel( "微信朋友圈" );
        }
        if ( ShareDataStore.isReported() ) {
            DataReporter.getInstance().reportEventWithPairs( "XXDREID_TE_Tab_Share_Type", "type", "1" );
        }

        // Other content types fall through to the default branch and send nothing.
        switch ( content.getType() ) {
            case ST_PIC:
                shareImage( context, true,content );
                break;
            case ST_WEBPAGE:
                shareWebpage( context, true,content );
                break;
            default:
                break;
        }
    }

}
