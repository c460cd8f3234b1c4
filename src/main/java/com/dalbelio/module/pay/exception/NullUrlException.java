package com.dalbelio.module.pay.exception;

/**
 * Thrown by the pay module when no pre-order url is registered.
 */
public class NullUrlException extends RuntimeException {
    public NullUrlException(String message) {
        super(message);
    }
}
