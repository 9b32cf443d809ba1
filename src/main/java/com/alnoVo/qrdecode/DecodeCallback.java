package com.alnoVo.qrdecode;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Results of QrDecodeHandler, delivered on its decode thread.
 */
public interface DecodeCallback {
    void onSuccess(Result result, Bitmap bitmap);

    /** A camera frame held no code. */
    void onNotFound();

    /** A picked bitmap could not be decoded. */
    void onFailure();
}
