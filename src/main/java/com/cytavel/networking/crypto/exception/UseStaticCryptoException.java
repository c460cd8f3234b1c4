package com.cytavel.networking.crypto.exception;

import java.io.IOException;

/**
 * The server asks the client to fall back to static request crypto (HTTP 612).
 */
public class UseStaticCryptoException extends IOException {
    public UseStaticCryptoException(String message) {
        super(message);
    }
}
