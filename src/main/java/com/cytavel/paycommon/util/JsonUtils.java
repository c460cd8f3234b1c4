/*
 * Static helpers that turn objects into JSON text and back with Jackson 1.x. Each call builds its
 * own ObjectMapper, so no mapper state is shared between calls. Every method returns null on null
 * or empty input, and also when Jackson throws (after printing the stack trace), so a caller can't
 * tell bad input from an absent value.
 */
package com.cytavel.paycommon.util;

import android.text.TextUtils;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /**
     * 对象转为json字符串
     *
     * @param object 对象
     * @return json
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        // Properties whose value is null are left out of the output, so an object whose fields are
        // all null serializes to {}.
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        String json = null;
        try {
            json = objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static <T> T fromJson(String json, TypeReference typeReference) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // This overload uses a mapper with default settings, so unlike the Class-based overload,
        // an unknown property in the JSON makes Jackson throw and the method return null.
        ObjectMapper objectMapper = new ObjectMapper();
        T result = null;
        try {
            result = objectMapper.readValue(json, typeReference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * json字符串转化为对象
     *
     * @param json  json 字符串
     * @param valueType 类别
     * @return obj
     */
    public static <T> T fromJson(String json, Class<T> valueType) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // Unknown fields are ignored, an empty string where an object is expected reads as null,
        // and raw control characters inside quoted strings are accepted rather than rejected.
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        T object = null;
        try {
            object = objectMapper.readValue(json, valueType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * json转list
     *
     * @param json  json 字符串
     * @param valueType 类别
     * @return list
     */
    public static <T> ArrayList<T> fromJsonList(String json, Class<T> valueType) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        ArrayList<T> list = null;
        try {
            // Builds the runtime type ArrayList<valueType>, so elements come back as valueType
            // instead of plain maps; for example, Foo.class with [{...},{...}] gives a two-element
            // list of Foo.
            list = objectMapper.readValue(json, objectMapper.getTypeFactory().constructParametricType(ArrayList.class, valueType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }
}
