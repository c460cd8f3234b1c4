package com.cytavel.networking.crypto.exception;

import java.io.IOException;

/**
 * The device fingerprint could not be read, so no dynamic secret can be requested.
 */
public class InvalidFingerprintException extends IOException {
    public InvalidFingerprintException(String message) {
        super(message);
    }
}
