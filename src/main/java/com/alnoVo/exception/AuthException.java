package com.alnoVo.exception;

/**
 * The server refused the request's login (result codes 1001 and 1002): the login has to be renewed.
 */
public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }
}
