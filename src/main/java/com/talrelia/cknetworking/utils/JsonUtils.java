/*
 * Jackson 1.x helpers that turn JSON text into objects or typed lists, and objects back into JSON.
 * Each call builds a fresh ObjectMapper. Every method returns null for empty input, and also
 * returns null after logging any exception, so callers see null rather than a thrown error.
 */
package com.talrelia.cknetworking.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * json字符串转成对象
     */
    public static <T> T fromJson(String str, Class<T> type) {
        // TextUtils.isEmpty covers both null and a zero-length string, so neither reaches the
        // parser.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Unknown JSON fields are skipped instead of failing the read, and an empty string given
        // for an object-valued field becomes null.
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        // Raw control characters inside string values, such as an unescaped newline, are accepted
        // rather than rejected.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

        T t = null;
        try {
            t = objectMapper.readValue(str, type);
        }catch (Exception e) {
            Log.e(TAG, "json to obj", e);
        }
        return t;
    }

    /**
     * json字符串转成对象
     */
    public static <T> T fromJson(String str, TypeReference typeReference) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // This overload uses the mapper's default settings, so an unknown field fails the read and
        // the method returns null.
        ObjectMapper objectMapper = new ObjectMapper();

        T t = null;
        try {
            t = objectMapper.readValue(str, typeReference);
        }catch (Exception e) {
            Log.e(TAG, "json to obj for TypeReference ", e);
        }
        return t;
    }

    /**
     * json字符转换成对象列表
     */
    public static <T> ArrayList<T> fromJsonList(String str, Class<T> type) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        ArrayList<T> arrayList;
        try {
            // The parametric type ArrayList<type> makes Jackson build elements of the requested
            // class; with a raw ArrayList it would produce maps.
            arrayList = (ArrayList<T>) objectMapper.readValue(str, objectMapper.getTypeFactory().constructParametricType(ArrayList.class, new Class[]{type}));
        } catch (Exception e) {
            arrayList = null;
            Log.e(TAG, "json to obj list", e);
        }
        return arrayList;
    }

    /**
     * 对象转换成json字符串
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }

        String str = null;
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_NULL leaves null-valued properties out of the output string.
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            str = objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            Log.e(TAG, "obj to json", e);
        }

        return str;
    }
}
