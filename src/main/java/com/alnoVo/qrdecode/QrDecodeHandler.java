/*
 * Handles decode work posted to a looper thread. Message 0 carries a camera frame (bytes in obj,
 * width in arg1, height in arg2), 1 carries a bitmap under the bundle key "bitmap", 2 stops the
 * camera preview and quits this thread's looper, and 3 restarts the preview. Frames are decoded by
 * the shared reader set up from the constructor's hints; bitmaps get a fresh reader that allows
 * the primary, secondary and tertiary format lists. Outcomes go to the DecodeCallback: onSuccess
 * with the result and a bitmap, onNotFound for an unreadable frame, and onFailure for an
 * unreadable bitmap.
 */
package com.alnoVo.qrdecode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnoVo.camera.CameraManager;
import com.alnoVo.camera.FrameSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.alnoVo.log.Logger;

import java.util.Hashtable;
import java.util.Vector;

public class QrDecodeHandler extends Handler {
    private static final String LOG_TAG = QrDecodeHandler.class.getSimpleName();
    private final MultiFormatReader reader = new MultiFormatReader();
    private final DecodeCallback resultCallback;

    QrDecodeHandler(DecodeCallback callback, Hashtable hints) {
        this.reader.setHints(hints);
        this.resultCallback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                return;
            case 1:
                if (message.getData() != null) {
                    decodeBitmap((Bitmap) message.getData().getParcelable("bitmap"));
                    return;
                }
                return;
            case 2:
                CameraManager.getInstance().stopPreview();
                // Quitting the looper ends message handling on this thread, so messages still
                // queued after code 2 are not processed.
                Looper.myLooper().quit();
                return;
            case 3:
                CameraManager.getInstance().startPreview();
                return;
            default:
                return;
        }
    }

    private void decodeFrame(byte[] frame, int width, int height) {
        int i;
        System.currentTimeMillis();
        // Width and height swap because the frame is turned a quarter turn before decoding.
        int w = height;
        int h = width;
        Result result = null;
        // rotate the frame by 90 degrees
        byte[] rotatedData = new byte[frame.length];
        for (i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // The pixel at column i, row j moves to row i, column w-1-j. For a 4x3 frame the
                // top-left byte goes to index 2, the end of the first rotated row, which is a
                // clockwise turn. Only the first width*height bytes are written; any further bytes
                // stay zero.
                rotatedData[(((i * w) + w) - j) - 1] = frame[(j * h) + i];
            }
        }
        FrameSource source = CameraManager.getInstance().buildFrameSource(rotatedData, w, h);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            result = this.reader.decode(binaryBitmap);
        } catch (NotFoundException e) {
        } finally {
            // Reset runs in finally, so each frame starts from a cleared reader whether or not a
            // code was found.
            this.reader.reset();
        }
        if (result != null) {
            System.currentTimeMillis();
            if (this.resultCallback != null) {
                this.resultCallback.onSuccess(result, source.getBitmap());
                return;
            }
            return;
        }
        if (this.resultCallback != null) {
            this.resultCallback.onNotFound();
        }
    }

    private void decodeBitmap(Bitmap bitmap) {
        Logger.debug(LOG_TAG, "start decode bitmap " + bitmap);
        MultiFormatReader reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable(2);
        Vector decodeFormats = new Vector();
        // The vector has just been created empty, so this branch always runs and the hint lists
        // every format from the three groups.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector();
            decodeFormats.addAll(DecodeFormats.PRIMARY_FORMATS);
            decodeFormats.addAll(DecodeFormats.SECONDARY_FORMATS);
            decodeFormats.addAll(DecodeFormats.TERTIARY_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        reader.setHints(hints);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap))));
            if (this.resultCallback != null) {
                this.resultCallback.onSuccess(result, bitmap);
            }
        } catch (ReaderException e) {
            e.printStackTrace();
            if (this.resultCallback != null) {
                this.resultCallback.onFailure();
            }
        }
    }
}
