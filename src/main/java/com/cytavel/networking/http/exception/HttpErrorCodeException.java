package com.cytavel.networking.http.exception;

import java.io.IOException;

/**
 * The server answered with an HTTP error status; callers report it as a network error (-10001).
 */
public class HttpErrorCodeException extends IOException {
    public HttpErrorCodeException(String message) {
        super(message);
    }
}
