/*
 * Holds a result: errorCode decides between success and failure in ProtoRequest, and data carries
 * the parsed payload.
 */
package com.alnoVo.protocol3;

public class ProtoResult {
    public int errorCode;
    public Object data = null;

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns this so a result can be created and coded in one expression.
     */
    public ProtoResult setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public String toString() {
        return "ErrorCode:" + this.errorCode + ", Object:" + this.data;
    }
}
