package com.bumptech.glideMock.load.engine;

/**
 * Why a load failed; the engine's own exception is the cause.
 */
public class GlideException extends Exception {

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
