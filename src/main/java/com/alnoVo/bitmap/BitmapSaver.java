package com.alnoVo.bitmap;

import android.graphics.Bitmap;

import com.alnoVo.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps to files, and prepares and deletes the files.
 */
public class BitmapSaver {
    private static final String TAG = "BitmapSaver";

    /** Saves as PNG, or JPEG when the file name ends with .jpg or .jpeg. */
    public static boolean save(Bitmap bitmap, File file) {
        String name = file.getName().toLowerCase();
        boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
        return save(bitmap, file, jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG);
    }

    /** Writes bitmap to file (replacing it); false when it fails. */
    public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null || !prepareFile(file)) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger.error(TAG, "save " + file + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Creates the parent folder and removes an old file; the file itself is left to the writer. */
    public static boolean prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        return parent == null || parent.isDirectory();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
