package com.dalbelio.module.pay.exception;

/**
 * Thrown by the pay module when no channel id is registered.
 */
public class NullChannelIdException extends RuntimeException {
    public NullChannelIdException(String message) {
        super(message);
    }
}
