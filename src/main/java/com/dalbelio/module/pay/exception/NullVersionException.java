package com.dalbelio.module.pay.exception;

/**
 * Thrown by the pay module when no version is registered.
 */
public class NullVersionException extends RuntimeException {
    public NullVersionException(String message) {
        super(message);
    }
}
