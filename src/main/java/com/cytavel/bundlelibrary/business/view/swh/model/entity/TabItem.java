/*
 * A tab model that Jackson reads from JSON while skipping unknown properties; Lombok supplies the
 * accessors, and SwitchBtnNew keys its icon state on iconPath plus type.
 */
package com.cytavel.bundlelibrary.business.view.swh.model.entity;

import com.cytavel.bundlelibrary.model.Model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@ToString
public class TabItem {
    private String name;
    public String subTitle;
    public int type;
    private String iconPath;
    //关联的数据
    public Model originData;

    public TabItem() {
    }

    public TabItem(String name) {
        this.name = name;
    }
}
