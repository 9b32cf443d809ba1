/*
 * Holds a string key beside a GameInfo payload. InstallReceiver gets one per package from
 * DownloadTaskStore, reads report fields from the payload and uses the key for DownloadController
 * calls. parsePayload does not touch the stored fields.
 */
package com.alnoVo.Model;

import com.alnoVo.proto.Protocol;
import com.google.protobuf.InvalidProtocolBufferException;

public class PayloadHolder {

    /**
     * Used by InstallReceiver as the id for DownloadController.getTask and removeDownload.
     */
    private String key;
    private Protocol.GameInfo payload;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Protocol.GameInfo getPayload() {
        return payload;
    }

    public void setPayload(Protocol.GameInfo payload) {
        this.payload = payload;
    }

    /**
     * Parses only; payload is left unchanged. Returns null when parsing throws InvalidProtocolBufferException,
     * so callers must check for null.
     */
    public Protocol.GameInfo parsePayload(byte[] bytes) {
        Protocol.GameInfo gameInfo;
        try {
            gameInfo = Protocol.GameInfo.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            gameInfo = null;
            e.printStackTrace();
        }
        return gameInfo;
    }

}
