/*
 * Converts objects to and from JSON through one shared Gson instance. fromObject and
 * listFromObject serialize with toJson, then parse that text into the requested type, so fields
 * are matched by their JSON names. toJson falls back to "{}" and fromJson to null on failure,
 * while listFromJson lets errors propagate.
 */
package com.cytavel.library.lego.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GsonUtil {
    private static final String TAG = "JsonUtil";
    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson gson = new GsonBuilder().create();

    /**
     * A null object becomes "{}", which parses into an instance with default fields rather than
     * null.
     */
    public static <T> T fromObject(Object object, Class<T> clazz) {
        String jsonStr = toJson(object);
        return fromJson(jsonStr, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        if (clazz == null) {
            return null;
        }

        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object src) {

        // Null gives "{}" instead of Gson's "null", so fromObject still parses an object.
        if (src == null) {
            return "{}";
        }

        String result = "{}";
        try {
            result = gson.toJson(src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isEmptyJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return true;
        }
        // Only the exact text "{}" counts; "{ }" or "[]" returns false.
        if (TextUtils.equals(json, "{}")) {
            return true;
        }
        return false;
    }

    public static <T> ArrayList<T> listFromObject(Object object, Class<T> clazz) {
        // Null maps to "[]" because toJson's "{}" fallback would not parse as an array; the result
        // is an empty list.
        String jsonStr = object == null ? "[]" : toJson(object);
        return listFromJson(jsonStr, clazz);
    }

    /**
     * Array elements must be JSON primitives when clazz is primitive, else any JSON values. Null or
     * empty json yields a null list from Gson, and the loop then throws; parse errors are not
     * caught here.
     */
    public static <T> ArrayList<T> listFromJson(String json, Class<T> clazz) {
        ArrayList<T> jsonEntitys = new ArrayList<>();
        if (clazz.isPrimitive()) {
            Type type = new TypeToken<ArrayList<JsonPrimitive>>() {
            }.getType();
            ArrayList<JsonPrimitive> jsonArray = gson.fromJson(json, type);
            for (JsonPrimitive jsonObject : jsonArray) {
                // Each element is converted separately, e.g. "[1,2]" with int.class yields boxed
                // [1, 2].
                jsonEntitys.add(gson.fromJson(jsonObject, clazz));
            }
        } else {
            Type type = new TypeToken<ArrayList<JsonElement>>() {
            }.getType();
            ArrayList<JsonElement> jsonArray = gson.fromJson(json, type);
            for (JsonElement jsonObject : jsonArray) {
                jsonEntitys.add(gson.fromJson(jsonObject, clazz));
            }
        }
        return jsonEntitys;

    }
}
