/*
 * Share target for Weibo that reports its click and type events and rewrites the content's title
 * into a fixed Chinese sentence. It then passes the whole ShareContent to WeiboShareActivity under
 * the ShareParams extra. The picture and webpage methods differ only in the title they build.
 */
package com.alnoVo.share2;

import android.content.Context;
import android.content.Intent;

import com.alnoVo.DanMuKu.Tool.ShareDataStore;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.appmanager.AccountManager;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareTarget;
import com.yxxinglin.xzid499447.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboShare implements ShareTarget {

    @Override
    public String getLabel() {
        return "新浪微博";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_sinaweibo;
    }

    @Override
    public void share( Context context, ShareContent content ) {
        if ( ShareDataStore.isEnabled() ) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put( "groupId", "" + ShareDataStore.getCount() );
            map.put( "platform", "新浪微博" );
            DataReporter.getInstance().reportEventWithMap( "XXDREID_Video_Share_Click", map );
        }


        if ( ShareDataStore.isReported() ) {
            DataReporter.getInstance().reportEventWithPairs( "XXDREID_TE_Tab_Share_Type", "type", "5" );
        }
        switch ( content.getType() ) {
            case ST_PIC:
                shareImage( context, content );
                break;
            case ST_WEBPAGE:
                shareWebpage( context, content );
                break;
            default:
                break;
        }
    }

    public void shareWebpage( Context context, ShareContent content ) {
        // The title is overwritten on the caller's own ShareContent object, so calling this twice
        // on the same object nests the old sentence inside the new one.
        content.setTitle( "我在星河里看到一篇很赞的文章【" + content.getTitle() + "】@星河官方微博 点这里看全文：" );

        Intent intent = new Intent( context, WeiboShareActivity.class );
        // ShareContent travels as an intent extra, so the activity receives the rewritten title
        // along with the rest of the fields.
        intent.putExtra( "ShareParams", content );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( intent );
    }

    public void shareImage( Context context, ShareContent content ) {
        // The name placed in the title falls back to a fixed default when no account is logged in.
        String username = AccountManager.isLoggedIn() ? AccountManager.getUserInfo().getUsername() : "星河";
        content.setTitle( "分享一张来自【" + username + "】的图片 #星河# （星河下载链接：http://www.xinghe.example @星河官方微博 ）" );
        Intent intent = new Intent( context, WeiboShareActivity.class );
        intent.putExtra( "ShareParams",  content);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity( intent );
    }
}
