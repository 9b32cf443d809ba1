package com.alnoVo.text;

/**
 * A name could not be converted by TextCodec.
 */
public class TextCodecException extends Exception {
    public TextCodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
