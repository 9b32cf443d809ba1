/*
 * Turns text into a QR code bitmap with ZXing, and can draw a second bitmap as a logo in its
 * middle. encodeQrCode asks for the lowest error correction level and UTF-8, then copies the bit
 * matrix into an array of opaque black and white ARGB pixels. encodeQrCodeWithLogo passes that
 * result straight to overlayBitmap, which returns null or the plain code when either bitmap is
 * missing or has zero size.
 */
package com.alnoVo.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeEncoder {
    public static Bitmap encodeQrCode(String content, int width, int height) {
        Bitmap feed;
        Exception e;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so with width 200 the module at x 3, y 2 lands at
            // index 2*200+3 = 403.
            int[] pixels = new int[(width * height)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[(y * width) + x] = 0xFF000000;
                    } else {
                        // -1 is 0xFFFFFFFF, opaque white, to go with the opaque black used for set
                        // modules.
                        pixels[(y * width) + x] = -1;
                    }
                }
            }
            feed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            try {
                feed.setPixels(pixels, 0, width, 0, 0, width, height);
            } catch (Exception pixelError) {
                e = pixelError;
                e.printStackTrace();
                return feed;
            }
        } catch (Exception encodeError) {
            Exception exception = encodeError;
            feed = null;
            e = exception;
            e.printStackTrace();
            return feed;
        }
        return feed;
    }

    public static Bitmap encodeQrCodeWithLogo(String content, int width, int height, Bitmap overlay) {
        return overlayBitmap(encodeQrCode(content, width, height), overlay);
    }

    private static Bitmap overlayBitmap(Bitmap feed, Bitmap overlay) {
        if (feed == null) {
            return null;
        }
        if (overlay == null) {
            return feed;
        }
        int feedWidth = feed.getWidth();
        int feedHeight = feed.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();
        if (feedWidth == 0 || feedHeight == 0) {
            return null;
        }
        if (overlayWidth == 0 || overlayHeight == 0) {
            return feed;
        }
        // the logo is scaled to an eighth of the code's width
        float ratio = (1.0f * (((float) feedWidth) / 8.0f)) / ((float) overlayWidth);
        Bitmap bitmap = Bitmap.createBitmap(feedWidth, feedHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(feed, 0.0f, 0.0f, null);
            // Scaling pivots on the canvas centre, and the logo is placed so that its own centre
            // sits on that pivot, so it stays centred after shrinking; with odd sizes, integer
            // division can shift it by a fraction of a pixel.
            canvas.scale(ratio, ratio, feedWidth / 2, feedHeight / 2);
            canvas.drawBitmap(overlay, (feedWidth - overlayWidth) / 2, (feedHeight - overlayHeight) / 2, null);
            canvas.save(31);
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }
}
