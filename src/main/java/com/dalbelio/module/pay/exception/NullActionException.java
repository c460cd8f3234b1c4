package com.dalbelio.module.pay.exception;

/**
 * Thrown by the pay module when the action of the chosen pay channel is missing.
 */
public class NullActionException extends RuntimeException {
    public NullActionException(String message) {
        super(message);
    }
}
