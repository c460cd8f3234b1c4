/*
 * Converts between JSON text and Java objects with a new Jackson ObjectMapper on each call,
 * turning every failure into a null result that callers must check.
 */
package com.dalbelio.hybrid;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {
    public static <T>T fromJson(String contentString, Class<T> valueType) {
        ObjectMapper objectMapper = new ObjectMapper();
        T result = null;
        try {
            result = objectMapper.readValue(contentString, valueType);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The TypeReference form reads generic targets such as typed lists; the value is cast
     * unchecked to T.
     */
    public static <T>T fromJson(String contentString, TypeReference valueTypeRef) {
        ObjectMapper objectMapper = new ObjectMapper();
        T result = null;

        try {
            result = objectMapper.readValue(contentString, valueTypeRef);
        } catch (Exception e) {
        }

        return result;
    }

    public static String toJson(Object bean) {
        ObjectMapper objectMapper = new ObjectMapper();
        String result = null;

        try {
            result = objectMapper.writeValueAsString(bean);
        } catch (Exception e) {
            // Unlike the readers, a serialization failure prints its stack trace before null is
            // returned.
            e.printStackTrace();
        }

        return result;
    }

}
