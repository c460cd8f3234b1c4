package com.talrelia.ckshare.exception;

/**
 * The share info holds no usable image field (path, url or resource).
 */
public class NotFoundLegalImageFiled extends Exception {

    public NotFoundLegalImageFiled(String message) {
        super(message);
    }
}
