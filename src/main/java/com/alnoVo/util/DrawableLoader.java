package com.alnoVo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.alnoVo.Configs.Params;

import java.io.File;

/**
 * Loads drawables from resources and images from local files.
 */
public class DrawableLoader {

    public static Drawable load(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    /**
     * The image of a local file; for a web address, its downloaded copy in Params.splashPicDir,
     * stored under the MD5 of the address (cacheFile). Null when there is no such image.
     */
    public static Bitmap load(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.length() == 0) {
            return null;
        }
        File file = new File(pathOrUrl);
        if (!file.isFile()) {
            file = cacheFile(pathOrUrl);
        }
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Where the downloaded copy of an image address is kept. */
    public static File cacheFile(String url) {
        return new File(Params.splashPicDir, FileHashUtil.md5(url));
    }
}
