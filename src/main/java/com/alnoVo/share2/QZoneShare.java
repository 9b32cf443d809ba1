/*
 * QZone variant of QQShare: it reports its own click label and type value, then calls the
 * inherited shareImage and shareWebpage with isQzone true. As a result the bundle carries the
 * QZone cflag and the "plat" extra names QZone. Everything else, including the launch of
 * QQShareActivity, comes from QQShare.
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

public class QZoneShare extends QQShare implements ShareTarget {

    @Override
    public String getLabel() {
        return "QQ空间";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_qzone;
    }

    @Override
    public void share( Context context, ShareContent content ) {
        if ( ShareDataStore.isEnabled() ) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put( "groupId", "" + ShareDataStore.getCount() );
            map.put( "platform", "QQ空间" );
            DataReporter.getInstance().reportEventWithMap( "XXDREID_Video_Share_Click", map );
        }
        if ( ShareDataStore.isReported() ) {
            DataReporter.getInstance().reportEventWithPairs( "XXDREID_TE_Tab_Share_Type", "type", "6" );
        }

        // As in QQShare, content types other than picture and webpage are reported but not shared.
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
