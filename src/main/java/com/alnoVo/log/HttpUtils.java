package com.alnoVo.log;

import com.alnoVo.net.HttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking HTTP GET (call it off the main thread) and the download name of a URL. URLs go
 * through HttpClient.resolveUrl, so the base address setting applies here too.
 */
public class HttpUtils {
    private static final int TIMEOUT = 15000;

    /**
     * The reply as UTF-8 text, or null when the request failed or the status was not 200.
     */
    public static String get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.resolveUrl(url)).openConnection();
            try {
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setUseCaches(false);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return new String(HttpClient.readAll(conn.getInputStream(), 0, null), "UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The name a download of this URL is kept under: the file name of its path without the
     * extension (callers add ".apk", ".zip" or nothing by type). No request is made.
     */
    public static String fetchContent(String url) throws IOException {
        String path = new URL(url).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
