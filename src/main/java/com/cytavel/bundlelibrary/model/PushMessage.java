/*
 * Push payload of a numeric code, typed data and text; unknown JSON fields are ignored.
 */
package com.cytavel.bundlelibrary.model;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMessage<T> {
    private int code;
    private T data;
    private String content;
}
