package com.alnoVo.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alnoVo.log.Logger;
import com.alnoVo.share.ShareContent;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;

/**
 * Hands the ShareContent of the "ShareParams" extra to the Weibo app through the system send
 * intent (the title as text, with the page's address or the picture), then closes.
 */
public class WeiboShareActivity extends Activity {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra("ShareParams");
        if (extra instanceof ShareContent) {
            share((ShareContent) extra);
        } else {
            ToastUtils.showMessage(R.string.share_failed);
        }
        finish();
    }

    private void share(ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(WEIBO_PACKAGE);
        if (content.getType() == ShareContent.ShareType.ST_PIC && content.getImagePath().length() > 0) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(content.getImagePath())));
            send.putExtra(Intent.EXTRA_TEXT, content.getTitle());
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, content.getTitle() + content.getTargetUrl());
        }
        try {
            startActivity(send);
        } catch (Exception e) {
            Logger.error("WeiboShareActivity", e);
            ToastUtils.showMessage(R.string.share_failed);
        }
    }
}
