package com.cytavel.networking.http.exception;

import java.io.IOException;

/**
 * The call succeeded but its body could not be read into the declared type; callers report it as
 * a data error (-10002).
 */
public class DataErrorException extends IOException {
    public DataErrorException(String message) {
        super(message);
    }
}
