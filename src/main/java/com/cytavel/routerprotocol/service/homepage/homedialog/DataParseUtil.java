/*
 * Converts objects into a target class, or into a list of it, by writing them to JSON with Gson
 * and reading the JSON back. Both toBean and toList go through toJsonString, which turns a null
 * object or a write failure into "{}". toBean then uses parseJson, which catches errors and yields
 * null, while toList uses parseList, which lets Gson errors reach the caller.
 */
package com.cytavel.routerprotocol.service.homepage.homedialog;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DataParseUtil {

    /**
     * Returns null for an empty string, for a null class, and when Gson throws (after printing the
     * stack trace), so a null result does not tell which case happened.
     */
    private static <T> T parseJson(Gson gson, String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (clazz == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new Gson on every call. A null object becomes "{}", so the result is then an
     * instance of clazz with default field values rather than null.
     */
    public static <T> T toBean(Object object, Class<T> clazz) {
        Gson gson = new Gson();
        return parseJson(gson, toJsonString(gson, object), clazz);
    }

    private static String toJsonString(Gson gson, Object object) {
        if (object == null) {
            return "{}";
        }
        try {
            return gson.toJson(object);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "{}";
    }

    /**
     * Unlike toBean, this takes the caller's Gson, so its adapters and settings apply to both the
     * write and the read.
     */
    public static <T> ArrayList<T> toList(Gson gson, Object object, Class<T> clazz) {
        return parseList(gson, toJsonString(gson, object), clazz);
    }

    /**
     * Nothing is caught here: JSON that is not an array, or an element that does not fit clazz,
     * throws out of toList.
     */
    private static <T> ArrayList<T> parseList(Gson gson, String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Primitive element types are read as a JSON array of bare values and each is converted on
        // its own; other types are read as an array of JSON elements.
        if (clazz.isPrimitive()) {
            ArrayList<JsonPrimitive> primitiveList = gson.fromJson(json, new TypeToken<ArrayList<JsonPrimitive>>() {
            }.getType());
            for (JsonPrimitive primitiveValue : primitiveList) {
                list.add(gson.fromJson(primitiveValue, clazz));
            }
        } else {
            ArrayList<JsonElement> jsonObjectList = gson.fromJson(json, new TypeToken<ArrayList<JsonElement>>() {
            }.getType());
            for (JsonElement object : jsonObjectList) {
                list.add(gson.fromJson(object, clazz));
            }
        }
        return list;
    }
}
