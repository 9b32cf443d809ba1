/*
 * Mutable holder for one request's outcome: an error code, where ProtoRequester treats 1000 as
 * success, and the parsed message or other data.
 */
package com.alnoVo.request;

/**
 * 业务逻辑结果
 */
public class ProtoResult{

    public int errorCode;
    public Object data;

    @Override
    public String toString() {
        return "ErrorCode:" + errorCode + ", Object:" + data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns this so calls chain, as in new ProtoResult().setErrorCode(1008). A fresh instance
     * has errorCode 0, not 1000.
     */
    public ProtoResult setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ProtoResult setData(Object data) {
        this.data = data;
        return this;
    }
}
