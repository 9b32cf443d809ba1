package com.alnoVo.exception;

/**
 * A response could not be parsed as the protocol expects.
 */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
