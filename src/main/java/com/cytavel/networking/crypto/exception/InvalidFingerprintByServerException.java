package com.cytavel.networking.crypto.exception;

import java.io.IOException;

/**
 * The server answered that this device's fingerprint is invalid (HTTP 611).
 */
public class InvalidFingerprintByServerException extends IOException {
    public InvalidFingerprintByServerException(String message) {
        super(message);
    }
}
