package com.talrelia.ckshare.exception;

/**
 * The share content (image, thumbnail) could not be prepared; BaseObserver shows its message.
 */
public class ShareEntityPrepareFailed extends Exception {

    public ShareEntityPrepareFailed(String message) {
        super(message);
    }
}
