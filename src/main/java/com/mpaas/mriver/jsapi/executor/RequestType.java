package com.mpaas.mriver.jsapi.executor;

/**
 * Request types.
 */
public enum RequestType {
    /**
     * Get POI
     */
    CHOOSE_LOCATION,
    /**
     * Get city
     */
    CHOOSE_CITY
}
