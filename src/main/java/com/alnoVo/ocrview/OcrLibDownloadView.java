package com.alnoVo.ocrview;

import android.content.Context;

import com.alnoVo.ocr.OcrDownloadView;
import com.alnoVo.proto.GameProto;

/**
 * The OCR library download view of the float window; its host is told through onDismiss.
 */
public class OcrLibDownloadView extends OcrDownloadView {

    public interface DismissHandler {
        void onDismiss();
    }

    public OcrLibDownloadView(Context context, GameProto.OcrInfo ocrInfo) {
        super(context, ocrInfo);
    }

    public void setDismissHandler(final DismissHandler handler) {
        setDismissHandler(new OcrDownloadView.DismissHandler() {
            @Override
            public void onDismissRequest() {
                handler.onDismiss();
            }
        });
    }
}
