package com.alnoVo.exception;

/**
 * The server answered with a result code other than success.
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
