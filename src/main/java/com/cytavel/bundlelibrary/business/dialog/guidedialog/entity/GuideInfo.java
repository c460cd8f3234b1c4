/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for these guide page fields.
 */
package com.cytavel.bundlelibrary.business.dialog.guidedialog.entity;

@lombok.Data
public class GuideInfo {
    private Object image;
    private String url;
    private boolean canClick;
    private String title;
    private String message;
    private int messageDimens;
}
