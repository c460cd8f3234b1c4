package com.cytavel.scancode.helper;

/**
 * Thrown by RideHelper when a scanned text is not one of the app's ride codes; the message is the
 * hint shown to the user.
 */
public class QRCodeParseError extends RuntimeException {

    public QRCodeParseError(String message) {
        super(message);
    }
}
