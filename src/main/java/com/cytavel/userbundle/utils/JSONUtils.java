package com.cytavel.userbundle.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns the user bundle's entities into JSON and back, e.g. to hand one through a Bundle as a string.
 */
public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }

    /**
     * The entity held in json, or null when there is none or it can't be read as clazz.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
