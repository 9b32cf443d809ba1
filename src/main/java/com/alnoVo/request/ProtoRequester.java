/*
 * Sends encrypted protobuf request bytes over HTTP and turns the replies into ProtoResult values.
 * Each call encrypts the payload with the given key or a fixed default and hands it to HttpClient.
 * The reply is then Base64-decoded, decrypted and passed to ProtoConverter, either by command
 * number or by a named parser type. The async path delivers results and progress to a
 * ResponseListener on the Android main thread, while the synchronous path returns the ProtoResult
 * and only forwards progress. A single lazily created instance holds the main-thread Handler that
 * all async calls share.
 */
package com.alnoVo.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alnoVo.http.HttpCallback;
import com.alnoVo.http.HttpResponse;
import com.alnoVo.log.CryptoUtils;
import com.alnoVo.log.Logger;
import com.alnoVo.net.HttpClient;

public class ProtoRequester {

    private static ProtoRequester instance;
    private Handler mainHandler;

    private ProtoRequester() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static ProtoRequester getInstance() {
        if (instance == null) {
            instance = new ProtoRequester();
        }
        return instance;
    }

    /**
     * 使用ProtoRequester发起异步请求，开始一个Http异步请求可以很方便的发起一个异步任务
     * <p/>
     * 使用该方法请求失败不会返回ProtoResult
     *
     * @param url               请求的路径
     * @param data              发送的数据
     * @param responseListener  进度回调，结果回调
     * @param protoParserType 请求Response的解析类型，为空时按命令字解析
     * @param key               请求的加解密密钥
     */
    public boolean requestAsync(String url, byte[] data, final ResponseListener responseListener, String protoParserType, String key) {
        byte[] encryptData = encrypt(data, key);

        //encryptData 加密过的要请求的数据
        boolean isSuccess = HttpClient.getInstance().sendAsync(encryptData, url, new HttpCallback() {
            @Override
            public void onFailure(final HttpResponse httpResponse) {
                final ProtoResult result = new ProtoResult();
                // Transport failures always report 1005 and never carry the response; the status
                // and data are only logged.
                result.setErrorCode(1005);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onFailure(result);
                    }
                });

                Logger.debug("ProtoRequest", "requestAsync http result:" + httpResponse.status + ",  " + httpResponse.data);
            }

            @Override
            public void onSuccess(final HttpResponse httpResponse) {
                ProtoResult result = new ProtoResult();
                // Decryption and parsing run on the thread that delivered the callback. Only the
                // listener call is posted to the main thread.
                byte[] responseBytes = decrypt((byte[]) httpResponse.data, key);
                if (responseBytes == null) {
                    // A null from decrypt, such as after bad Base64 or a cipher failure, becomes
                    // error code 1002 and parsing is skipped.
                    result.setErrorCode(1002);
                } else {
                    // A non-empty parser type name selects the name-based overload, which expects
                    // bare message bytes. Otherwise the bytes are read as an envelope.
                    if (!TextUtils.isEmpty(protoParserType))
                        result = ProtoConverter.parseResponse(responseBytes,protoParserType);
                    else {
                        result = ProtoConverter.parseResponse(responseBytes);
                    }
                }

                // A final copy is needed because the anonymous Runnable cannot capture the
                // reassigned result variable.
                final ProtoResult postedResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 1000 counts as success, so codes such as 1006 from an unlisted
                        // command reach onFailure.
                        if (postedResult.getErrorCode() != 1000) {
                            responseListener.onFailure(postedResult);
                        } else {
                            responseListener.onSuccess(postedResult);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int what, final int percent) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onProgress(what,percent);
                    }
                });
            }
        });

        // When the async send cannot start, only ErrorReportingListener implementations are told.
        // That onFailure call runs directly on the calling thread, not through mainHandler.
        if (!isSuccess) {
            if (responseListener instanceof ErrorReportingListener) {
                responseListener.onFailure(new ProtoResult().setErrorCode(1008));
            }
        }

        return isSuccess;
    }

    /**
     * 和上述方法同理
     */
    public boolean requestAsync(String url, byte[] data, final ResponseListener listener, String protoParserType) {
        return requestAsync(url, data, listener, protoParserType, null);
    }

    /**
     * 和上述方法同理
     */
    public boolean requestAsync(String url, byte[] data, final ResponseListener responseListener) {
        return requestAsync(url, data, responseListener, null, null);
    }

    public byte[] encrypt(byte[] data, String key) {

        byte[] encryptData = null;
        try {
            // A null key selects the fixed default key. decrypt applies the same rule, so a reply
            // is decrypted with the key its request was encrypted with.
            String encryptKey = key == null ? "DEFAULT_KEY_PLACEHOLDER" : key;
            encryptData = CryptoUtils.encrypt(data, data.length, encryptKey.getBytes());
            // The ciphertext is Base64-encoded with Android's DEFAULT flags before sending.
            // decrypt undoes this first, then applies the cipher.
            encryptData = Base64.encode(encryptData, Base64.DEFAULT);
            Logger.debug("ProtoRequest", "发送的数据大小:" + encryptData.length);

        } catch (Throwable t) {
            // Any Throwable, including one from a null data array, yields null instead of an
            // exception.
            encryptData = null;
        }

        return encryptData;
    }


    public byte[] decrypt(byte[] data, String key) {

        byte[] decryptData = null;
        try {
            // A null input throws here and is caught, so decrypt returns null.
            Logger.debug("ProtoRequest", "接收的数据大小:" + data.length);
            String encryptKey = key == null ? "DEFAULT_KEY_PLACEHOLDER" : key;
            byte[] dec = Base64.decode(data, Base64.DEFAULT);
            decryptData = CryptoUtils.decrypt(dec, dec.length, encryptKey.getBytes());
        } catch (Throwable t) {
            Logger.debug("ProtoRequest", t.toString());
        }

        return decryptData;
    }

    /**
     * 使用ProtoRequester发起同步请求
     * <p/>
     * 该方法请求失败会返回ProtoResult，由调用者处理错误
     *
     * @param url               请求的路径
     * @param data              发送的数据
     * @param protoParserType 请求Response的解析类型，为空时按命令字解析
     * @param key               请求的加解密密钥
     */
    public ProtoResult request(String url, byte[] data,String protoParserType, String key,final ResponseListener listener) {


        // Runs on the caller's thread until HttpClient.send returns. The callback only forwards
        // progress, on whichever thread HttpClient calls it, without going through mainHandler.
        byte[] encryptData = encrypt(data, key);
        //encryptData 加密过的要请求的数据

        HttpResponse httpResponse = HttpClient.getInstance().send(encryptData, url, new HttpCallback() {
            /**
             * 请求失败
             */
            @Override
            public void onFailure(final HttpResponse httpResponse) {

            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(final HttpResponse httpResponse) {

            }
            /**
             * 请求进度更新
             */
            @Override
            public void onProgress(final int total, final int currentTime) {
                if (listener != null) {
                    listener.onProgress(total,currentTime);
                }
            }
        });
        ProtoResult result = null;
        // HTTP statuses 1 and 2 map to 1005 and status 3 maps to 1008, the same codes the async
        // path uses. Any other status is treated as a reply to decrypt.
        if (httpResponse.status == 1 || httpResponse.status == 2 || httpResponse.status == 3) {
            result = new ProtoResult();
            if (httpResponse.status == 1 || httpResponse.status == 2) {
                result.setErrorCode(1005);
            } else if (httpResponse.status == 3) {
                result.setErrorCode(1008);
            }

            Logger.debug("ProtoRequest", "http result:" + httpResponse.status + ",  " + httpResponse.data);
        } else {
            result = new ProtoResult();
            byte[] decryptData = decrypt((byte[]) httpResponse.data, key);
            if (decryptData == null) {
                // As in the async path, a failed decrypt gives 1002 without parsing.
                result.setErrorCode(1002);
            } else {
                if (!TextUtils.isEmpty(protoParserType))
                    result = ProtoConverter.parseResponse(decryptData,protoParserType);
                else {
                    result = ProtoConverter.parseResponse(decryptData);
                }


            }

            Logger.debug("ProtoRequest", "proto result:" + result.getErrorCode() + ",  " + result.toString());
        }

        // Never null, since every branch assigns either a new or a parsed result.
        return result;
    }

    public ProtoResult request(String url, byte[] data) {

        // Both convenience overloads use the default key and parse by command number.
        return request(url, data, null, null,null);
    }

    public ProtoResult request(String url, byte[] data, final ResponseListener listener) {

        return request(url, data, null, null,listener);
    }


}
