package com.dalbelio.hybrid.exception;

/**
 * A hybrid service class that is declared wrongly (for example without its @HybridService name).
 */
public class HybridException extends RuntimeException {

    public HybridException(String message) {
        super(message);
    }
}
