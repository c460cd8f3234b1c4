/*
 * Converts between JSON text and Java objects with Jackson 1.x, building a fresh ObjectMapper on
 * every call and returning null instead of throwing when the input is empty or conversion fails.
 * One eagerly created instance serves as the default JsonProtocol that JsonFactory hands out.
 * mergeJson is a separate static helper that works on org.json objects rather than Jackson.
 */
package com.cytavel.networking.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.JavaType;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

public class JacksonU implements JsonProtocol {
    /**
     * Created when the class loads; the private constructor keeps callers on getInstance.
     */
    private static JacksonU INSTANCE = new JacksonU();
    private static final String TAG = "JacksonU";

    private JacksonU() {

    }

    public static JacksonU getInstance() {
        return INSTANCE;
    }

    /**
     * Copies every key of source into dest as a string, overwriting keys dest already has, and
     * returns dest itself; a null or empty source leaves dest unchanged. Example: source {"a":1}
     * puts the string "1" into dest, so numbers and nested objects lose their type.
     */
    public static JSONObject mergeJson(JSONObject dest, JSONObject source) {
        if (null == source || source.length() == 0) {
            return dest;
        }

        Iterator<String> keyIter = source.keys();
        String key;
        String value;
        while (keyIter.hasNext()) {
            key = keyIter.next();
            value = source.optString(key);
            try {
                dest.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dest;
    }


    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        T t = null;

        // Null or empty text returns null without building a mapper.
        if (TextUtils.isEmpty(json)) {
            return t;
        }

        ObjectMapper objMapper = new ObjectMapper();
        objMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Unknown JSON fields are ignored, empty strings may bind to null objects, and raw control
        // characters inside strings are accepted, so loosely formed payloads still parse.
        objMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        objMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        try {
            t = objMapper.readValue(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "json to obj", e);
        }
        return t;
    }

    @Override
    public <T> T fromJson(String json, TypeReference typeReference) {
        T t = null;

        if (TextUtils.isEmpty(json)) {
            return t;
        }

        // This overload uses a default mapper, so here an unknown field makes reading fail and
        // return null.
        ObjectMapper objMapper = new ObjectMapper();
        try {
            t = objMapper.readValue(json, typeReference);
        } catch (Exception e) {
            Log.e(TAG, "json to obj for TypeReference ", e);
        }
        return t;
    }

    @Override
    public String toJson(Object obj) {
        String str = null;

        if (null == obj) {
            return str;
        }

        ObjectMapper objMapper = new ObjectMapper();
        // Null-valued fields are left out; e.g. an object with name=null and id=3 becomes
        // {"id":3}.
        objMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            str = objMapper.writeValueAsString(obj);
        } catch (Exception e) {
            Log.e(TAG, "obj to json", e);
        }
        return str;
    }

    @Override
    public <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = null;

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ObjectMapper objMapper = new ObjectMapper();
        objMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        try {
            // Builds the type ArrayList<clazz> so each element is bound to clazz rather than to a
            // generic map.
            JavaType javaType = objMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{clazz});
            list = objMapper.readValue(json, javaType);
        } catch (Exception e) {
            Log.e(TAG, "json to obj list", e);
        }
        return list;
    }
}
