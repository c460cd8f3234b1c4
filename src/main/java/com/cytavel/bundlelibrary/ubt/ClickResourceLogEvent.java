/*
 * Holds the fields of a resource-click event. The three-argument constructor fills the category,
 * resource id and type, and addContentMsg adds the content details afterwards, returning the same
 * instance so calls can be chained.
 */
package com.cytavel.bundlelibrary.ubt;

import com.cytavel.corebundle.ubt.LogEvents;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * Equality and hash code use only the fields declared here, ignoring the LogEvents fields, and the
 * chained accessors make Lombok's setters return this instance.
 */
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@ToString
@Accessors(chain = true)
public class ClickResourceLogEvent extends LogEvents {
    private String categoryId;
    private String resourceId;
    private String resourceType;
    private String contentId;
    private String contentName;

    public ClickResourceLogEvent() {

    }

    public ClickResourceLogEvent(String categoryId, String resourceId, String resourceType) {
        this.categoryId = categoryId;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    public ClickResourceLogEvent addContentMsg(String contentId, String contentName) {
        this.contentId = contentId;
        this.contentName = contentName;
        return this;
    }
}
