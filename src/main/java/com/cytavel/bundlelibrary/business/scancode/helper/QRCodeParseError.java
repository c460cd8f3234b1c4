package com.cytavel.bundlelibrary.business.scancode.helper;

/**
 * Thrown by RideHelper when a scanned text is not a ride code of this app; the message is the hint
 * shown to the user.
 */
public class QRCodeParseError extends RuntimeException {

    public QRCodeParseError(String message) {
        super(message);
    }
}
