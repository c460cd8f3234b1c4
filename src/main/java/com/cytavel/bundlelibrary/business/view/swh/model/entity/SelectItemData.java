/*
 * A Lombok data holder for one selectable item: @Data generates getters, setters, equals and
 * hashCode over every instance field, and the constructors fill common subsets of them.
 */
package com.cytavel.bundlelibrary.business.view.swh.model.entity;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@SuppressWarnings("unused")
@Data
@NoArgsConstructor
@ToString
public class SelectItemData {
    private static final String TAG = "SelectItemData";

    private String text;
    private String subTitle;
    private boolean selected = false;
    private int type;
    /**
     * Stays -1 unless the four- or six-argument constructor or setSubType supplies a value.
     */
    private int subType = -1;
    private Object tag;
    private String typeIconPath;
    private boolean isUploadImg;
    private String guid;

    /**
     * The Lombok no-argument constructor leaves text null; this and each other constructor set
     * only the fields they name, leaving selected false.
     */
    public SelectItemData(String text) {
        this.text = text;
    }

    public SelectItemData(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public SelectItemData(String text, int type, int subType,String  guid) {
        this.text = text;
        this.type = type;
        this.subType = subType;
        this.guid = guid;
    }

    public SelectItemData(String text, int type, int subType, String typeIconPath, boolean isUploadImg,String  guid) {
        this.text = text;
        this.type = type;
        this.subType = subType;
        this.typeIconPath = typeIconPath;
        this.isUploadImg = isUploadImg;
        this.guid = guid;
    }

    public SelectItemData(String text, String subTitle, int type) {
        this.text = text;
        this.subTitle = subTitle;
        this.type = type;
    }
}
