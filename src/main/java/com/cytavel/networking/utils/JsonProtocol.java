/*
 * Contract for reading JSON into objects or lists and writing objects back to JSON; JacksonU
 * implements it.
 */
package com.cytavel.networking.utils;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public interface JsonProtocol {
    <T> T fromJson(String jsonStr, Class<T> clazz);
    <T> T fromJson(String jsonStr,TypeReference typeReference);
    String toJson(Object obj);
    <T> ArrayList<T> fromJsonList(String json, Class<T> clazz);
}
