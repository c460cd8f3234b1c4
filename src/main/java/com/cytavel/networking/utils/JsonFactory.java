/*
 * Hands out the JSON implementation: a protocol set once through setJsonProtocol, otherwise the
 * JacksonU singleton.
 */
package com.cytavel.networking.utils;

public class JsonFactory {
    private static JsonProtocol jsonProtocol;

    public static JsonProtocol getJsonProtocol() {
        if (jsonProtocol != null) {
            return jsonProtocol;
        } else {
            return JacksonU.getInstance();
        }
    }

    /**
     * A second non-null setting throws; setting null leaves the slot empty.
     */
    public static synchronized void setJsonProtocol(JsonProtocol jsonProtocol) {
        if (JsonFactory.jsonProtocol != null) {
            throw new UnsupportedOperationException("mJsonProtocol must not be set twice");
        }
        JsonFactory.jsonProtocol = jsonProtocol;
    }
}
