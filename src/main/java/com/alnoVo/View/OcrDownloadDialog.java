/*
 * Wraps an OcrDownloadView, built from the OcrInfo given to the constructor, inside an
 * AlertDialog. The view is created in onCreate and registered with this dialog as its
 * DismissHandler. Whenever the view asks to close, the dialog dismisses itself and logs the event.
 */
package com.alnoVo.View;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.alnoVo.ocr.OcrDownloadView;
import com.alnoVo.proto.GameProto;

public class OcrDownloadDialog extends AlertDialog implements OcrDownloadView.DismissHandler {
    private String tag = "OcrDownloadDialog";
    private Context context;

    public OcrDownloadDialog(Context context, GameProto.OcrInfo ocrInfo) {
        super(context);
        this.context = context;
        this.downloadInfo = ocrInfo;
    }
    /**
     * Set in the constructor, which always runs before onCreate reads it in setupView.
     */
    private GameProto.OcrInfo downloadInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    public void setupView() {
        OcrDownloadView ocrDownloadView = new OcrDownloadView(context, downloadInfo);
        ocrDownloadView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setContentView(ocrDownloadView);
        // With this dialog registered, the view's dismiss requests reach onDismissRequest.
        ocrDownloadView.setDismissHandler(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onDismissRequest() {
        this.dismiss();
        Log.i(tag, "dismiss");
    }
}
