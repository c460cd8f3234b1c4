/*
 * Converts between JSON text and Java objects with the Jackson 1 ObjectMapper, creating a new
 * mapper on each call. Both methods print the error and return null on failure instead of
 * throwing.
 */
package com.dalbelio.module.pay.util;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * JSON转换工具
 */
public class JSONUtils {

    /**
     * Returns null when content cannot be parsed into clazz, so callers must check for null.
     */
    @SuppressWarnings("deprecation")
    public static <T> T fromJson(String content, Class<T> clazz) {
        T tt = null;
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        try {
            tt = objectMapper.readValue(content, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tt;
    }


    /**
     * The NON_NULL setting leaves properties whose value is null out of the output.
     */
    @SuppressWarnings("deprecation")
    public static String toJson(Object obj) {
        String content = null;
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        try {
            content = objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

}
