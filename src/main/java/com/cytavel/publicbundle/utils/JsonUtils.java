/*
 * Converts between JSON text and Java objects with the Jackson 1.x ObjectMapper. Each method
 * builds a fresh mapper per call, so the classes share no state and calls can run in any order.
 * Every method returns null on empty or null input and also when Jackson throws, after logging the
 * error. The callers therefore get null for both empty input and a failed parse.
 */
package com.cytavel.publicbundle.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtils {

  private final static String TAG = "JsonUtils";

  /**
   * Reads a single object of the given class, with a mapper set up to tolerate loose input.
   */
  public static <T> T jsonToObject(String jsonStr, Class<T> cls) {
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    T obj = null;
    ObjectMapper mapper = new ObjectMapper();
    mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    // Unknown JSON properties are skipped rather than failing the parse, so newer server fields do
    // not break older models.
    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
        false);
    // An empty string given where an object is expected becomes null instead of an error.
    mapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT,
        true);
    // Raw control characters such as unescaped newlines inside JSON strings are accepted.
    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);

    try {
      obj = mapper.readValue(jsonStr, cls);
    } catch (Exception e) {
      Log.e(TAG, "json to obj", e);
    }

    return obj;
  }

  /**
   * This method uses a default mapper, so an unknown property makes the read fail and return null,
   * unlike jsonToObject and jsonToList.
   */
  public static <T> T jsonToObjectByType(String jsonStr, TypeReference typeReference) {
    T obj = null;
    if (TextUtils.isEmpty(jsonStr)) {
      return obj;
    }
    ObjectMapper mapper = new ObjectMapper();
    try {
      obj = mapper.readValue(jsonStr, typeReference);
    } catch (Exception e) {
      Log.e(TAG, "json to obj for TypeReference ", e);
    }

    return obj;
  }

  /**
   * Null fields are left out of the output, so a bean with only one non-null field yields a
   * one-key JSON object.
   */
  public static String objectToJson(Object obj) {
    String jsonStr = null;
    if (obj == null) {
      return jsonStr;
    }

    ObjectMapper mapper = new ObjectMapper();
    mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
        false);

    try {
      jsonStr = mapper.writeValueAsString(obj);
    } catch (Exception e) {
      Log.e(TAG, "obj to json", e);
    }

    return jsonStr;
  }

  /**
   * The target is built as ArrayList of cls at runtime, because a Class argument cannot carry the
   * generic list type.
   */
  public static <T> ArrayList<T> jsonToList(String jsonStr, Class<T> cls) {
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    }
    ArrayList<T> list = null;
    ObjectMapper mapper = new ObjectMapper();
    mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
        false);

    try {
      list = mapper.readValue(jsonStr, mapper.getTypeFactory().constructParametricType(ArrayList.class, cls));
    } catch (Exception e) {
      Log.e(TAG, "json to obj list", e);
    }

    return list;
  }
}
