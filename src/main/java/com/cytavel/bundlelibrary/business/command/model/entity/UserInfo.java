/*
 * JSON-mapped holder for user credential fields; unknown JSON fields are ignored when parsing.
 */
package com.cytavel.bundlelibrary.business.command.model.entity;

import lombok.Data;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
@Data
public class UserInfo {
    private String token;
    private String guid;
    private String key;
    private String ticket;
}
