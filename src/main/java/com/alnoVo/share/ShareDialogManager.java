/*
 * Builds the list of share targets and either shows them in a bottom-anchored dialog through
 * SharePanelView or posts them with the content to ActionTracker as event 1402. Every entry point
 * first resets ShareDataStore flags and refills the one shared platforms list. When the content
 * has no logo path, each entry point also writes the launcher icon to a file and sets that path.
 * Because the single instance holds one list, each call replaces the targets the previous call
 * built. Panels and posted results receive that same list object rather than a copy.
 */
package com.alnoVo.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.alnoVo.DanMuKu.Tool.ShareDataStore;
import com.alnoVo.View.XxApplication;
import com.alnoVo.bitmap.BitmapSaver;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.service.ScriptResults.ItemsResult;
import com.alnoVo.share2.CopyLinkShare;
import com.alnoVo.share2.QQShare;
import com.alnoVo.share2.QrCodeShare;
import com.alnoVo.share2.QZoneShare;
import com.alnoVo.share2.WeChatMomentsShare;
import com.alnoVo.share2.WeChatShare;
import com.alnoVo.share2.WeiboShare;
import com.yxxinglin.xzid499447.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享dialog的管理类
 */
public class ShareDialogManager {
    /**
     * Raw list whose elements must be ShareTarget, since SharePanelView casts every entry when
     * drawing and clicking.
     */
    private List platforms = new ArrayList();
    private static ShareDialogManager instance;

    /**
     * The context argument is not used; the instance is created on the first call and reused
     * afterwards.
     */
    public static ShareDialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareDialogManager();
        }
        return instance;
    }

    /**
     * Fills the five default targets, although every entry point below clears and refills the list
     * anyway.
     */
    private ShareDialogManager() {

        platforms.add(new WeChatShare());
        platforms.add(new WeChatMomentsShare());
        platforms.add(new QQShare());
        platforms.add(new QZoneShare());
        platforms.add(new WeiboShare());
    }

    /**
     * 显示分享dialog
     */
    public void showDialog(Context context, ShareContent shareContent) {
        // Resets the stored share state before a new panel opens; this variant marks the share as
        // not reported, while showExtendedDialog sets it to true.
        ShareDataStore.saveState(false, "");
        ShareDataStore.saveEnabledCount(false, 0);
        ShareDataStore.setReported(false);
        platforms.clear();
        platforms.add(new WeChatShare());
        platforms.add(new WeChatMomentsShare());
        platforms.add(new QQShare());
        platforms.add(new QZoneShare());
        platforms.add(new WeiboShare());
        // Content without a logo gets the launcher icon saved to disk, so targets always receive a
        // file path.
        if (TextUtils.isEmpty(shareContent.getLogoPath())) {
            String logoPath = saveLogoToFile(context);
            shareContent.setLogoPath(logoPath);
        }
        final Dialog dialog = new Dialog(context, R.style.ChooseImageDialogTheme);
        SharePanelView panelView = new SharePanelView(context, platforms, shareContent);
        panelView.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(panelView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the panel spans the screen width and is
        // only as tall as its grid.
        if (Build.VERSION.SDK_INT >= 11) {
            dialog.getWindow().setLayout(-1, -2);
        }
        dialog.show();
    }

    /**
     * 显示分享dialog
     */
    public void showExtendedDialog(Context context, ShareContent shareContent) {
        // Same flow as showDialog, except that the reported flag is set to true.
        ShareDataStore.saveState(false, "");
        ShareDataStore.saveEnabledCount(false, 0);
        ShareDataStore.setReported(true);

        platforms.clear();
        platforms.add(new WeChatShare());
        platforms.add(new WeChatMomentsShare());
        platforms.add(new QQShare());
        platforms.add(new QZoneShare());
        platforms.add(new WeiboShare());
        // Two extra targets, a QR code and a copy link, give seven in all. On a portrait screen
        // the panel lays these out as three rows of three columns.
        platforms.add(new QrCodeShare());
        platforms.add(new CopyLinkShare());
        if (TextUtils.isEmpty(shareContent.getLogoPath())) {
            String logoPath = saveLogoToFile(context);
            shareContent.setLogoPath(logoPath);
        }

        final Dialog dialog = new Dialog(context, R.style.ChooseImageDialogTheme);
        SharePanelView panelView = new SharePanelView(context, platforms, shareContent);
        panelView.setCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(panelView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= 11) {
            dialog.getWindow().setLayout(-1, -2);
        }
        dialog.show();
    }

    /**
     * 直接调分享流程
     */
    public void sendShareRequest(Context context, ShareContent shareContent,boolean ignoreSortPlatformOrder) {
        // Clears the active flag instead of calling saveState, then runs the same reset and refill
        // as the dialog paths.
        ShareDataStore.setActive(false);
        ShareDataStore.saveEnabledCount(false,0);
        ShareDataStore.setReported(false);
        platforms.clear();
        platforms.add(new WeChatShare());
        platforms.add(new WeChatMomentsShare());
        platforms.add(new QQShare());
        platforms.add(new QZoneShare());
        platforms.add(new WeiboShare());
        if (TextUtils.isEmpty(shareContent.getLogoPath())) {
            String logoPath = saveLogoToFile(context);
            shareContent.setLogoPath(logoPath);
        }

        // No dialog is shown here; the live platforms list and the content are posted as event
        // 1402 in an ItemsResult, which carries the same items/info pair that SharePopupView
        // reads.
        ItemsResult res = new ItemsResult();
        res.items = platforms;
        res.info = shareContent;
        ActionTracker.getInstance()
                .post(1402, res);
    }

    /**
     * Bitmap.compress ignores quality for the lossless PNG format. When isRecycle is true the
     * bitmap is recycled after encoding, so the caller must not draw it afterwards.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int quality, boolean isRecycle){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Log.e("ShareTrace","mThumQuality"+quality);
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isRecycle) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Writes the launcher icon to share_logo.png in the app directory, overwriting it on each
     * call. The path is returned without checking any result from BitmapSaver.save.
     */
    public static String saveLogoToFile(Context context){
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        File file = new File(XxApplication.appDir, "share_logo.png");
        BitmapSaver.save(bitmap,file,Bitmap.CompressFormat.PNG);
        return file.getAbsolutePath();
    }
}
