package com.alnoVo.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alnoVo.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the image of "photoPathExtraKey" to its centred square, scaled to an avatar's size, and
 * answers the cropped file's path in the same extra.
 */
public class PhotoCropActivity extends Activity {

    private static final String TAG = "PhotoCropActivity";
    private static final int AVATAR_SIZE = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("photoPathExtraKey");
        String cropped = path == null ? null : crop(path);
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra("photoPathExtraKey", cropped);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private String crop(String path) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            // Decodes at no less than twice the avatar size to keep memory low.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int side = Math.min(bounds.outWidth, bounds.outHeight);
            while (side / (options.inSampleSize * 2) >= AVATAR_SIZE * 2) {
                options.inSampleSize *= 2;
            }
            Bitmap source = BitmapFactory.decodeFile(path, options);
            if (source == null) {
                return null;
            }
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            Bitmap avatar = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
            FileOutputStream os = new FileOutputStream(out);
            try {
                avatar.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }
}
