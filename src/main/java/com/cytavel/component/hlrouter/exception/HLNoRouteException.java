package com.cytavel.component.hlrouter.exception;

/**
 * No page or handler matches a route; unchecked so that each public router call catches it in one
 * place.
 */
public class HLNoRouteException extends RuntimeException {

    public HLNoRouteException(String message) {
        super(message);
    }
}
