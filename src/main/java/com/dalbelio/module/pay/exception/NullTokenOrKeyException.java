package com.dalbelio.module.pay.exception;

/**
 * Thrown by the pay module when the user's token or key is missing.
 */
public class NullTokenOrKeyException extends RuntimeException {
    public NullTokenOrKeyException(String message) {
        super(message);
    }
}
