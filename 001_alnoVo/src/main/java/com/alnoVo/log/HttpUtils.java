package com.alnoVo.log;

import com.alnoVo.net.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET helpers; call them off the main thread. URLs go through
 * HttpClient.resolveUrl, so the base address setting applies here too.
 */
public class HttpUtils {
    private static final int TIMEOUT = 15000;

    /**
     * The reply as UTF-8 text, or null when the request failed.
     */
    public static String get(String url) {
        try {
            return fetchContent(url);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The reply as UTF-8 text; an HTTP status other than 200 is an IOException.
     */
    public static String fetchContent(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.resolveUrl(url)).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
