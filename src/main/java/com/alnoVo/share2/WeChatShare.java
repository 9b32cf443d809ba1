/*
 * Share target that sends pictures and webpages straight to WeChat through the WeChat SDK, to a
 * chat or to the timeline depending on the moments flag. Each send builds a WXMediaMessage with a
 * compressed thumbnail, wraps it in a SendMessageToWX.Req and calls sendReq. A false result
 * triggers a recursive retry driven by the thumbQuality field. A successful send resets
 * thumbQuality and marks ShareDataStore as reported, which turns on the type event in later share
 * calls.
 */
package com.alnoVo.share2;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.alnoVo.DanMuKu.Tool.ShareDataStore;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareDialogManager;
import com.alnoVo.share.ShareTarget;
import com.alnoVo.imageloader.ImageLoader;
import com.alnoVo.log.Logger;
import com.alnoVo.packageinfo.PackageUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeChatShare implements ShareTarget {

    /**
     * Compression quality for thumbnails, shared by both share methods across calls; it starts at
     * 70, drops to 50 for a retry and is set back to 70 when a send succeeds or finally gives up.
     */
    private int thumbQuality = 70;

    @Override
    public String getLabel() {
        return "微信好友";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_wechat;
    }

    @Override
    public void share( Context context, ShareContent content ) {

        if ( ShareDataStore.isEnabled() ) {
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put( "groupId", "" + ShareDataStore.getCount() );
            map.put( "platform", "微信好友" );
            DataReporter.getInstance().reportEventWithMap( "XXDREID_Video_Share_Click", map );
            ShareDataStore.setLabel( "微信好友" );
        }

        if ( ShareDataStore.isReported() ) {
            DataReporter.getInstance().reportEventWithPairs( "XXDREID_TE_Tab_Share_Type", "type", "0" );
        }
        switch ( content.getType() ) {
            case ST_PIC:
                shareImage( context, false, content );
                break;
            case ST_WEBPAGE:
                shareWebpage( context, false, content );
                break;
            default:
                break;
        }
    }

    public void shareImage( Context context, boolean moments, ShareContent content ) {
        // The SDK API object is created and registered on every call, so this class keeps no API
        // object between shares.
        IWXAPI weiXinApi = WXAPIFactory.createWXAPI( context, "YOUR_WECHAT_APP_ID", true );
        weiXinApi.registerApp( "YOUR_WECHAT_APP_ID" );
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath( content.getImagePath() );
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        try {
            // The thumbnail is read from the same file as the image; an IOException only leaves
            // thumbData unset, and the request is still sent.
            Bitmap bmp = ImageLoader.getInstance().loadBitmap( new File( content.getImagePath() ) );
            msg.thumbData = ShareDialogManager.compressBitmap( bmp, thumbQuality, true );
            Logger.d( "share", "thumbData.length:" + msg.thumbData.length );
        } catch ( IOException e ) {
            Logger.d( "share", Logger.getStackTrace( e ) );
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so each request carries a
        // time-based id.
        req.transaction = String.valueOf( System.currentTimeMillis() );
        req.message = msg;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean flag = weiXinApi.sendReq( req );
        // Example: a first send at quality 70 fails, so quality becomes 50 and shareImage runs
        // again. If that also fails, 50 is not above 50, so quality returns to 70 and a toast
        // reports that WeChat is unavailable.
        if ( !flag ) {
            // retry once with a smaller thumbnail before giving up
            if ( thumbQuality > 50 ) {
                thumbQuality = 50;
                shareImage( context, moments, content );
            } else {
                thumbQuality = 70;
                ToastUtils.show( context, context.getString( R.string.wechat_client_inavailable ),
                        !PackageUtils.isSystemApp( context, context.getPackageName() ) );
            }
        } else {
            thumbQuality = 70;
            ShareDataStore.setReported( true );
        }
    }

    public void shareWebpage( Context context, boolean moments, ShareContent content ) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI( context, "YOUR_WECHAT_APP_ID", true );
        wxapi.registerApp( "YOUR_WECHAT_APP_ID" );
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getTargetUrl();
        WXMediaMessage msg = new WXMediaMessage( webpage );
        // Only the timeline falls back to the summary when the title is empty; a chat message
        // keeps the empty title.
        if ( moments ) {
            msg.title = content.getTitle().isEmpty() ? content.getSummary() : content.getTitle();
        } else {
            msg.title = content.getTitle();
        }
        msg.description = content.getSummary();

        // Any exception while loading or compressing, not only an IOException, is logged, and the
        // request goes out without a thumbnail.
        try {
            Bitmap image = ImageLoader.getInstance().loadBitmap( new File( content.getImagePath() ) );
            msg.thumbData = ShareDialogManager.compressBitmap( image, thumbQuality, true );
        } catch ( Exception e ) {
            Logger.d( "share", Logger.getStackTrace( e ) );
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf( System.currentTimeMillis() );
        req.message = msg;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean flag = wxapi.sendReq( req );
        Logger.d( "share", "getImagePath()" + content.getImagePath() );
        Logger.d( "share", "flag " + flag );

       // Example: a failure at 70 retries at 50. A second failure, while the image path differs
       // from the saved logo file, sets the logo path and retries at 50 again. When the paths
       // match, quality returns to 70 and the toast is shown.
       if ( !flag ) {
            // retry with a smaller thumbnail, then with the app logo as image
            if ( thumbQuality > 50 ) {
                thumbQuality = 50;
                shareWebpage( context, moments, content );
            } else if(!content.getImagePath().equals( ShareDialogManager.saveLogoToFile( context ) )){
                content.setLogoPath( ShareDialogManager.saveLogoToFile( context ) );
                shareWebpage( context, moments, content );
            }else {
                 thumbQuality = 70;
                 ToastUtils.show( context, context.getString( R.string.wechat_client_inavailable ),
                         !PackageUtils.isSystemApp( context, context.getPackageName() ) );
            }
        } else {
            thumbQuality = 70;
            ShareDataStore.setReported( true );
        }
    }

}
