package com.cytavel.networking.crypto.exception;

import java.io.IOException;

/**
 * The secret server's answer held no usable secret.
 */
public class InvalidSecretException extends IOException {
    public InvalidSecretException(String message) {
        super(message);
    }
}
