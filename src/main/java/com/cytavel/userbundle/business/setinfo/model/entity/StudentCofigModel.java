/*
 * Bean for one config display entry, with a title, shown value, text color and link URL; Lombok
 * generates its accessors.
 */
package com.cytavel.userbundle.business.setinfo.model.entity;

import lombok.Getter;
import lombok.Setter;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Extra server keys are ignored during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class StudentCofigModel {
    private String url;
    private String showValue;
    private String fontColor;
    private String title;
}
