package com.alnoVo.net;

import android.os.Handler;
import android.os.Looper;

import com.alnoVo.http.HttpCallback;
import com.alnoVo.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts request bytes over HttpURLConnection on a worker thread.
 * <p/>
 * Static API (post/postRaw): the body is sent as given and the reply bytes, or null on failure,
 * reach the DataCallback on the main thread. Instance API (sendAsync/send): used by the
 * encrypting request classes, which post to the main thread themselves, so its HttpCallback runs
 * on the worker thread (sendAsync) or the calling thread (send).
 * <p/>
 * The system property {@value #BASE_PROPERTY} (e.g. "http://127.0.0.1:8080") replaces the scheme,
 * host and port of every URL; when it is unset the URLs stay as written.
 */
public class HttpClient {
    public static final String BASE_PROPERTY = "app.server.base";

    public static final int STATUS_CONNECT_FAILED = 1;
    public static final int STATUS_HTTP_ERROR = 2;
    public static final int STATUS_NOT_STARTED = 3;

    private static final int TIMEOUT = 15000;

    private static HttpClient sInstance;
    private static Handler sMainHandler;
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpClient");
            t.setDaemon(true);
            return t;
        }
    });

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    /**
     * Posts body to url; cb gets the reply bytes, or null when the request failed.
     */
    public static void post(final String url, final byte[] body, final DataCallback cb) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = execute(url, body, null);
                final byte[] data = response.status == HttpURLConnection.HTTP_OK ? (byte[]) response.data : null;
                if (cb != null) {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as post, but cb runs on the worker thread: for callers that may wait for the reply on
     * the main thread (View/ScriptDetailActivity.reloadScriptData).
     */
    public static void postOnWorker(final String url, final byte[] body, final DataCallback cb) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = execute(url, body, null);
                cb.onResponse(response.status == HttpURLConnection.HTTP_OK ? (byte[]) response.data : null);
            }
        });
    }

    /**
     * Same as post: the bare request bytes go out unchanged and the reply comes back unparsed.
     */
    public static void postRaw(String url, byte[] body, DataCallback cb) {
        post(url, body, cb);
    }

    /**
     * Starts the request on a worker thread. Returns false, and calls nothing, when there is
     * nothing to send.
     */
    public boolean sendAsync(final byte[] data, final String url, final HttpCallback cb) {
        if (data == null || url == null) {
            return false;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(execute(url, data, cb), cb);
            }
        });
        return true;
    }

    /**
     * Sends on the calling thread and returns the result; status 3 when there is nothing to send.
     */
    public HttpResponse send(byte[] data, String url, HttpCallback cb) {
        if (data == null || url == null) {
            return new HttpResponse(STATUS_NOT_STARTED, "nothing to send");
        }
        HttpResponse response = execute(url, data, cb);
        deliver(response, cb);
        return response;
    }

    /**
     * Replaces scheme, host and port of an http(s) url with the base address of
     * {@value #BASE_PROPERTY}; other urls stay as they are.
     */
    public static String resolveUrl(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        String lower = url.toLowerCase(Locale.ENGLISH);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = url.length();
        for (int i = hostStart + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(pathStart);
    }

    private static void deliver(HttpResponse response, HttpCallback cb) {
        if (cb == null) {
            return;
        }
        if (response.status == HttpURLConnection.HTTP_OK) {
            cb.onSuccess(response);
        } else {
            cb.onFailure(response);
        }
    }

    private static HttpResponse execute(String url, byte[] body, HttpCallback cb) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            byte[] out = body == null ? new byte[0] : body;
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            os.close();

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(STATUS_HTTP_ERROR, "HTTP " + code);
            }
            return new HttpResponse(code, readAll(conn.getInputStream(), conn.getContentLength(), cb));
        } catch (Exception e) {
            return new HttpResponse(STATUS_CONNECT_FAILED, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end and closes it; cb, when set, hears the progress.
     */
    public static byte[] readAll(InputStream in, int total, HttpCallback cb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (cb != null) {
                    cb.onProgress(total, out.size());
                }
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
