/*
 * Converts between JSON text and Java objects through a codehaus Jackson ObjectMapper built fresh
 * on each call. Parsing can target a class, a TypeReference or an ArrayList of a class, and
 * writing turns any object into a string. Each method prints and swallows any exception and
 * returns null, so a null result may mean empty input, a null entry or a failed conversion.
 */
package com.cytavel.allpay.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

/**
 * JsonUtils
 * json序列化和反序列化工具，基于jackson实现
 */

public class JsonUtils {
    private static final String TAG = "JsonUtils";
    
    public static <T> T fromJson(String jsonString, Class<T> entryClass) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        // JSON fields that the target class lacks are skipped instead of failing the read.
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // An empty string where an object is expected is read as null.
        objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        // Accepts raw control characters, such as unescaped newlines, inside JSON strings.
        objectMapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
        
        T entry = null;
        try {
            entry = objectMapper.readValue(jsonString, entryClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
    
    public static <T> T fromJsonType(String jsonString, TypeReference entryReference) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        
        // This mapper keeps default settings, so unlike fromJson an unknown field makes the read
        // fail and return null.
        ObjectMapper objectMapper = new ObjectMapper();
        T entry = null;
        try {
            entry = objectMapper.readValue(jsonString, entryReference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }
    
    public static String toJson(Object entry) {
        if (entry == null) {
            return null;
        }
        
        ObjectMapper objectMapper = new ObjectMapper();
        // Null fields are left out, so an entry with name null and id 1 is written as {"id":1}.
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        String str = null;
        try {
            str = objectMapper.writeValueAsString(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    
    public static <T> ArrayList<T> fromJsonList(String jsonString, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        
        ArrayList<T> entryList = null;
        try {
            // Builds the ArrayList-of-clazz type so that elements become clazz instances rather
            // than the plain maps a raw ArrayList would hold.
            entryList = objectMapper.readValue(jsonString,
                    objectMapper.getTypeFactory().constructParametricType(ArrayList.class, clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entryList;
    }
}
