package com.dalbelio.module.pay.exception;

/**
 * Thrown by the pay module when order data or its JSON is malformed.
 */
public class FormatException extends RuntimeException {
    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
