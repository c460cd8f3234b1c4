/*
 * JSON-mapped holder for a rule's description and content; unknown JSON fields are ignored when
 * parsing.
 */
package com.cytavel.bundlelibrary.business.command.model.entity;

import lombok.Data;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
@Data
public class CommonH5RuleInfo {
    private String description;
    private String content;
}
