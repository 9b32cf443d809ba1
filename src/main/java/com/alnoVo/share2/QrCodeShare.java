/*
 * Share target that hands the content to QrCodeActivity: the target URL goes in KEY_QRCODE_CONTENT
 * and the QR name in KEY_QRCODE_NAME, and the activity is started from the given context. Unlike
 * the other targets, it reports no analytics.
 */
package com.alnoVo.share2;

import android.content.Context;
import android.content.Intent;

import com.alnoVo.qrcode.QrCodeActivity;
import com.alnoVo.share.ShareContent;
import com.alnoVo.share.ShareTarget;
import com.yxxinglin.xzid499447.R;

public class QrCodeShare implements ShareTarget {

    @Override
    public String getLabel() {
        return "二维码";
    }

    @Override
    public int getIconRes() {
        return R.drawable.share_logo_qrcode;
    }

    @Override
    public void share( Context context, ShareContent content ) {
        Intent intent = new Intent( context, QrCodeActivity.class );
        intent.putExtra( "KEY_QRCODE_CONTENT", content.getTargetUrl());
        intent.putExtra( "KEY_QRCODE_NAME", content.getQrName() );
        context.startActivity( intent );
    }

}
