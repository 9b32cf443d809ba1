package com.alnoVo.download;

import com.alnoVo.log.Logger;
import com.alnoVo.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on the calling thread.
 */
public class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static final int TIMEOUT = 15000;

    /**
     * Saves url to destPath, reporting progress as it goes. A failed download leaves no file and
     * returns false.
     */
    public static boolean download(String url, String destPath, DownloadListeners.ProgressListener listener) {
        File dest = new File(destPath);
        File temp = new File(destPath + ".tmp");
        HttpURLConnection conn = null;
        try {
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(HttpClient.resolveUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error(TAG, "HTTP " + conn.getResponseCode() + " for " + url);
                return false;
            }
            int total = conn.getContentLength();
            int done = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null && total > 0) {
                        listener.onProgress(total, done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total > 0 && done != total) {
                temp.delete();
                return false;
            }
            dest.delete();
            return temp.renameTo(dest);
        } catch (Exception e) {
            Logger.error(TAG, e);
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
