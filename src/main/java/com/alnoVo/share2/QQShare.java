/*
 * Share target for QQ that records analytics for the click, then builds a Bundle of share
 * parameters and hands it to QQShareActivity, which makes the actual SDK call. The "plat" extra
 * names the destination, and that activity will not share without it. shareImage and shareWebpage
 * are public and take an isQzone flag so QZoneShare can reuse them with the other cflag value.
 */
package com.alnoVo.share2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.DanMuKu.Tool.ShareDataStore;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareTarget;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class QQShare implements ShareTarget {

    @Override
    public String getLabel() {
        return "QQ";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_qq;
    }

    @Override
    public void share( Context context, ShareContent content ) {
        // Click analytics go out only when ShareDataStore is enabled; groupId is its current count
        // turned into a string, so a count of 3 becomes "3".
        if ( ShareDataStore.isEnabled() ) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put( "groupId", "" + ShareDataStore.getCount() );
            map.put( "platform", "QQ" );
            DataReporter.getInstance().reportEventWithMap( "XXDREID_Video_Share_Click", map );
        }
        if ( ShareDataStore.isReported() ) {
            DataReporter.getInstance().reportEventWithPairs( "XXDREID_TE_Tab_Share_Type", "type", "2" );
        }

        // Only picture and webpage content are shared; any other type falls to the default branch,
        // so the events above are still reported but nothing opens.
        switch ( content.getType() ) {
            case ST_PIC:
                shareImage( context, false, content );
                break;
            case ST_WEBPAGE:
                shareWebpage( context, false,content );
                break;
            default:
                break;
        }
    }

    public void shareImage( Context context, boolean isQzone, ShareContent content ) {
        final Bundle params = new Bundle();
        params.putString( "imageLocalUrl", content.getImagePath() );
        // The destination flag only changes cflag (1 on the isQzone path, 2 otherwise); req_type
        // is the same in both branches.
        if ( isQzone ) {
            params.putInt( "cflag", 1 );
            params.putInt( "req_type", 5 );
        } else {
            params.putInt( "cflag", 2 );
            params.putInt( "req_type", 5 );
        }

        Intent intent = new Intent( context, QQShareActivity.class );
        // NEW_TASK lets startActivity work when the given context is not an Activity.
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtras( params );
        intent.putExtra( "plat", isQzone ? "QQ空间" : "QQ" );
        context.startActivity( intent );
    }

    public void shareWebpage( Context context, boolean isQzone,ShareContent content ) {
        final Bundle params = new Bundle();
        // An empty title is replaced by a single space, so the title key never holds an empty
        // string.
        params.putString( "title", content.getTitle().isEmpty() ? " " : content.getTitle() );
        params.putString( "summary", content.getSummary() );
        params.putString( "targetUrl", content.getTargetUrl() );
        params.putString( "imageLocalUrl", content.getImagePath() );

        if ( isQzone ) {
            params.putInt( "cflag", 1 );
            params.putInt( "req_type", 1 );
        } else {
            params.putInt( "cflag", 2 );
            params.putInt( "req_type", 1 );
        }
        Intent intent = new Intent( context, QQShareActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtras( params );
        intent.putExtra( "plat", isQzone ? "QQ空间" : "QQ" );
        context.startActivity( intent );
    }

}
