package com.alnoVo.Model;

import com.alnoVo.proto.Protocol;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Has only setters, so packageName, uid and payload cannot be read back through this class.
 */
public class PayloadMessage {

    private String packageName;
    private int uid;
    private Protocol.GameInfo payload;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPayload(Protocol.GameInfo payload) {
        this.payload = payload;
    }

    /**
     * Parses only; payload is left unchanged. Returns null when InvalidProtocolBufferException is thrown.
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
