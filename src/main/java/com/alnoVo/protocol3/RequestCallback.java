/*
 * Receives ProtoRequest outcomes: onSuccess only for errorCode 1000, onFailure otherwise.
 */
package com.alnoVo.protocol3;

public interface RequestCallback {
    void onFailure(ProtoResult protoResult);

    void onSuccess(ProtoResult protoResult);
}
