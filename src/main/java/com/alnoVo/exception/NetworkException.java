package com.alnoVo.exception;

/**
 * No response came back for a request.
 */
public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
