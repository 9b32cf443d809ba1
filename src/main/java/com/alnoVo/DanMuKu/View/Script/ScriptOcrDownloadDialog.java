/*
 * Wraps an OCR library download view in a floating view that it fills, handing the view the
 * callback carried in the result. When the download view asks to be dismissed, onDismiss closes
 * the whole floating window; this view subscribes to no events.
 */
package com.alnoVo.DanMuKu.View.Script;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.alnoVo.floatview.BaseFloatView;
import com.alnoVo.ocrview.OcrLibDownloadView;
import com.alnoVo.service.ScriptResults;

public class ScriptOcrDownloadDialog extends BaseFloatView implements OcrLibDownloadView.DismissHandler {
    public ScriptOcrDownloadDialog(Context context, ScriptResults.AcCallbackResult r) {
        super(context, r);
        OcrLibDownloadView downloadView = new OcrLibDownloadView(context, r.acCallback);
        downloadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(downloadView);
        downloadView.setDismissHandler(this);
    }

    @Override
    public void registerEventBus() {

    }

    @Override
    public void unregisterEventBus() {

    }

    @Override
    public void initWindowParams() {
        setClickBlankType(5);
        cancelable = true;
        super.initWindowParams();
    }

    @Override
    public void onDismiss() {
        Log.i("ScriptOcrDownloadDialog", "onDismiss");

        // Dismisses the float window itself, not just the inner download view.
        floatWindow.dismiss();
    }
}
