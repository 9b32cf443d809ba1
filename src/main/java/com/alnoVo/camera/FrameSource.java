package com.alnoVo.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance (Y) plane of a camera preview frame, as the decoder reads it.
 */
public class FrameSource extends LuminanceSource {

    private final byte[] mYuvData;

    public FrameSource(byte[] yuvData, int width, int height) {
        super(width, height);
        if (yuvData.length < width * height) {
            throw new IllegalArgumentException("frame smaller than " + width + "x" + height);
        }
        mYuvData = yuvData;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(mYuvData, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int area = getWidth() * getHeight();
        if (mYuvData.length == area) {
            return mYuvData;
        }
        byte[] matrix = new byte[area];
        System.arraycopy(mYuvData, 0, matrix, 0, area);
        return matrix;
    }

    /**
     * The frame as a grey bitmap.
     */
    public Bitmap getBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = mYuvData[i] & 0xff;
            pixels[i] = 0xff000000 | (grey * 0x00010101);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
