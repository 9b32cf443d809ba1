/*
 * Encrypts and Base64-encodes a request body, sends it through HttpClient, then decodes, decrypts
 * and parses the reply with ProtoConverter. The result reaches a RequestCallback on the main
 * thread as a ProtoResult. One shared instance holds the main-thread Handler used for every
 * delivery. The key given to requestAsync serves both directions of one request, and a null key
 * falls back to a fixed default in encrypt and decrypt.
 */
package com.alnoVo.protocol3;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alnoVo.http.HttpCallback;
import com.alnoVo.http.HttpResponse;
import com.alnoVo.log.CryptoUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.net.HttpClient;

public class ProtoRequest {
    private static ProtoRequest instance;
    /**
     * Bound to the main looper, so results posted from the HTTP callbacks run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProtoRequest() {
    }

    /**
     * Creates the shared instance lazily on the first call, under the class lock.
     */
    public static synchronized ProtoRequest getInstance() {
        ProtoRequest protoRequest;
        synchronized (ProtoRequest.class) {
            if (instance == null) {
                instance = new ProtoRequest();
            }
            protoRequest = instance;
        }
        return protoRequest;
    }

    public boolean requestAsync(String commandId, byte[] reqBytes, final RequestCallback callback, String msgName, String key) {
        boolean success;
        byte[] reqBytesEncrypted = encrypt(reqBytes, key);
        // Copied into finals so the anonymous HttpCallback can capture them.
        final String cipherKey = key;
        final String responseName = msgName;
        boolean requested = HttpClient.getInstance().sendAsync(reqBytesEncrypted, commandId, new HttpCallback() {
            @Override
            public void onFailure(HttpResponse result) {
                // Transport failures always report errorCode 1005, whatever the HTTP status. The
                // status and body only reach the debug log.
                final ProtoResult response = new ProtoResult();
                response.errorCode = 1005;
                ProtoRequest.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(response);
                    }
                });
                Logger.debug("ProtoRequest", "requestAsync http result:" + result.status + ",  " + result.data);
            }

            @Override
            public void onSuccess(HttpResponse result) {
                final ProtoResult parsed;
                ProtoResult response = new ProtoResult();
                byte[] data = ProtoRequest.this.decrypt((byte[]) result.data, cipherKey);
                // decrypt returns null on any exception, which is reported as 1002 without
                // parsing.
                if (data == null) {
                    response.errorCode = 1002;
                    parsed = response;
                } else {
                    // A non-empty message name selects parseResponseByName. A null or empty name
                    // falls back to parseResponse.
                    if (!TextUtils.isEmpty(responseName)) {
                        parsed = ProtoConverter.parseResponseByName(data, responseName);
                    } else {
                        parsed = ProtoConverter.parseResponse(data);
                    }
                }
                ProtoRequest.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only errorCode 1000 counts as success. Any other code, including 1002,
                        // goes to onFailure.
                        if (parsed.errorCode != 1000) {
                            callback.onFailure(parsed);
                        } else {
                            callback.onSuccess(parsed);
                        }
                    }
                });
            }
        });
        // When sendAsync refuses the request, only NetworkCallback implementations are told, with
        // code 1008. This call runs directly on the calling thread, not through mainHandler. Other
        // callbacks get nothing and must rely on the false return.
        if (!requested && (callback instanceof NetworkCallback)) {
            callback.onFailure(new ProtoResult().setErrorCode(1008));
        }
        if (requested) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * A null key makes both encrypt and decrypt use the default key.
     */
    public boolean requestAsync(String commandId, byte[] reqBytes, RequestCallback callback, String msgName) {
        return requestAsync(commandId, reqBytes, callback, msgName, null);
    }

    public boolean requestAsync(String commandId, byte[] reqBytes, RequestCallback callback) {
        return requestAsync(commandId, reqBytes, callback, null, null);
    }

    public byte[] encrypt(byte[] data, String key) {
        byte[] encrypted = null;
        try {
            String realKey = key;
            if (realKey == null) {
                realKey = "KEY_PLACEHOLDER";
            }
            // Encrypts the whole array with the key's bytes, then Base64-encodes with flags 0,
            // which decrypt also uses. Any Throwable yields null.
            byte[] encrypted2 = CryptoUtils.encrypt(data, data.length, realKey.getBytes());
            encrypted = Base64.encode(encrypted2, 0);
            Logger.debug("ProtoRequest", "发送的数据大小:" + encrypted.length);
        } catch (Throwable ex) {
            encrypted = null;
        }
        return encrypted;
    }

    public byte[] decrypt(byte[] data, String key) {
        byte[] decrypted;
        try {
            Logger.debug("ProtoRequest", "接收的数据大小:" + data.length);
            String realKey = key;
            if (realKey == null) {
                realKey = "KEY_PLACEHOLDER";
            }
            // Reverses encrypt: Base64-decode first, then decrypt with the same key bytes. A null
            // input throws at the log line and returns null.
            byte[] decoded = Base64.decode(data, 0);
            decrypted = CryptoUtils.decrypt(decoded, decoded.length, realKey.getBytes());
        } catch (Throwable ex) {
            Logger.debug("ProtoRequest", ex.toString());
            decrypted = null;
        }
        return decrypted;
    }
}
